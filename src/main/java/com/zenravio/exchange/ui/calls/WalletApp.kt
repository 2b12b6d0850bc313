package com.zenravio.exchange.ui.calls

import android.content.Context
import android.content.Intent

private val WALLET_PACKAGES = listOf("com.dalronix.wallet", "com.dalronix.wallet.debug")

/**
 * Launches the first installed build of the wallet app (release or
 * debug package). Returns whether an activity was started — false when
 * no wallet is installed or the launch failed.
 */
fun openWalletApp(context: Context): Boolean {
    val pm = context.packageManager
    // List order sets the preference, so the release package wins when both builds are installed.
    val intent =
        WALLET_PACKAGES
            .firstNotNullOfOrNull { pkg -> pm.getLaunchIntentForPackage(pkg) }
            ?: return false
    // Any exception from the launch becomes false instead of propagating.
    return runCatching {
        // NEW_TASK is needed when the context is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    }.getOrDefault(false)
}
