package com.zenravio.exchange.data

import android.content.Context
import java.security.KeyStore

/**
 * Cleanup for the removed "keep sign-in" feature: its preferences and its
 * Keystore keys.
 */
object OldSignInData {

    private const val PREFS = "sjo_exchange_keep"

    private val OLD_ALIASES = listOf("sjo_exchange_kept_signin_seal", "sjo_exchange_kept_signin_pin")

    /**
     * Clears the old feature's preferences file if it has any entries and
     * deletes its Keystore keys. Failures in either step are ignored.
     */
    fun wipe(context: Context) {
        runCatching {
            val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // An empty file is left alone, so nothing is written when there is nothing to clear.
            if (prefs.all.isNotEmpty()) prefs.edit().clear().commit()
        }

        // Kept separate from the block above, so a preferences failure does not stop the keys
        // being deleted.
        runCatching {
            val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            OLD_ALIASES.forEach { if (ks.containsAlias(it)) ks.deleteEntry(it) }
        }
    }
}
