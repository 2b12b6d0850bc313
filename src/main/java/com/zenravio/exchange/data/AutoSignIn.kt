package com.zenravio.exchange.data

import android.content.Context

/**
 * A process-wide holder of the auto sign-in store and its keyring.
 */
internal object AutoSignIn {
    /** The keyring the store signs with. */
    @Volatile
    var keyring: AutoKeyring? = null
        private set

    @Volatile
    var store: AutoSignInStore? = null
        private set

    /** Whether an automatic attempt has already run in this process. */
    @Volatile
    var triedThisProcess = false

    /**
     * Safe to call any number of times - the keyring and the store are created once and never
     * replaced.
     */
    fun install(context: android.content.Context) {
        if (store != null) return
        // The keyring is set before the store, so a non-null store means the keyring is set too.
        val ring = KeystoreAutoKeyring().also { keyring = it }
        store = AutoSignInStore(PrefsAuto(context), ring)
        // Remove a previously saved login id, if any.
        runCatching {
            // Runs only when the key exists; any failure here is swallowed.
            context.applicationContext
                .getSharedPreferences("sjo_exchange_login", android.content.Context.MODE_PRIVATE)
                .takeIf { it.contains("savedLoginId") }
                ?.edit()?.remove("savedLoginId")?.commit()
        }
    }

    /**
     * False before install, once any session opened or an attempt ran; otherwise needs a saved
     * sign-in.
     */
    fun pending(): Boolean =
        ExchangeSession.token() == null &&
            !ExchangeSession.everOpened() &&
            !triedThisProcess &&
            store?.load() != null

    /** Forget the saved sign-in kept here. */
    fun forgetHere() {
        // Does nothing before install.
        store?.clear()
    }
}
