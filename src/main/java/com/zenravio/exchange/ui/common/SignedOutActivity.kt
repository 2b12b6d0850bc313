package com.zenravio.exchange.ui.common

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * The [SignedOutNotice] over the current screen. OK clears what this phone kept of the session
 * and goes to sign-in.
 */
class SignedOutActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExchangeTheme {
                SignedOutCard(onOk = {
                    clearSignedOutPhone()
                    startActivity(LoginActivity.alone(this))
                    finish()
                })
            }
        }
    }

    /** Only a real close lets the gate raise another notice; a recreation keeps this one up. */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) SignedOutNotice.closed()
    }
}
