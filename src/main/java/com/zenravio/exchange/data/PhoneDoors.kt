package com.zenravio.exchange.data

import android.content.Context
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.LoginApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A process-wide holder of the doors kept on this phone (PIN, fingerprint, OTP): their store and
 * keyring, and a scope for the door work that must finish after its screen is gone.
 */
object PhoneDoors {
    /** The keyring the doors sign with. */
    @Volatile
    var keyring: DoorKeyring? = null
        private set

    @Volatile
    var store: DoorStore? = null
        private set

    /** Whether the door was passed over in this process, so sign-in stays on the form. */
    @Volatile
    var skippedThisProcess = false

    /**
     * SupervisorJob keeps one failed call from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Safe to call any number of times - the keyring and the store are created once and never
     * replaced.
     */
    fun install(context: Context) {
        if (store != null) return
        // The keyring is set before the store, so a non-null store means the keyring is set too.
        val ring = KeystoreDoorKeyring(context.applicationContext).also { keyring = it }
        store = DoorStore(PrefsDoor(context), ring)
    }

    /** Runs [block] apart from any screen; a failure is dropped, as nobody waits for it. */
    fun inBackground(block: suspend () -> Unit) {
        scope.launch { runCatching { block() } }
    }

    /** Ends the session of [token] on the server; the answer is not used. */
    suspend fun release(token: String, api: LoginApi = HttpLoginApi()) {
        api.logout(token)
    }
}
