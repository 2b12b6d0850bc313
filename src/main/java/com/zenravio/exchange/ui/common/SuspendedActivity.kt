package com.zenravio.exchange.ui.common

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * The [SuspendedNotice] over the current screen: the "service stopped" notice with the
 * customer-center guide, whose numbers can be tapped to dial. OK and Back close it.
 */
class SuspendedActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExchangeTheme {
                SuspendedPopup(onOk = ::finish)
            }
        }
    }

    /** Only a real close lets the gate raise another notice; a recreation keeps this one up. */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) SuspendedNotice.closed()
    }
}
