package com.zenravio.exchange.ui.common

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/**
 * On back at the task root, sends the task to the background instead of
 * finishing the activity; otherwise the press goes on to the other callbacks.
 */
fun ComponentActivity.leaveLikeHomeOnBack() {
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // If the move fails, the press is handled the usual way below.
            if (isTaskRoot && moveTaskToBack(true)) return
            // Step aside for a moment so the dispatcher hands the press to the
            // next callback, then come back.
            isEnabled = false
            // This callback is disabled, so this re-dispatch skips it rather than calling it
            // again.
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    })
}
