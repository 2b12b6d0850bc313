package com.zenravio.exchange.ui.common

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * The charge-waiting window, opened by [ChargeWindow] over the screen beneath while
 * [ChargeWatch.hold] is waiting. It closes itself once the charge settles.
 */
class ChargeWindowActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                /** Swallowed: the window stays until the charge settles. */
                override fun handleOnBackPressed() {}
            },
        )

        setContent {
            ExchangeTheme {
                val hold by ChargeWatch.shared.hold.collectAsStateWithLifecycle()
                when (val waiting = hold) {
                    is ChargeHold.Waiting -> ChargeWaitingWindow(waiting)
                    // Settled, expired or dropped: the screen beneath comes back.
                    ChargeHold.None -> LaunchedEffect(Unit) { finish() }
                }
            }
        }
    }
}
