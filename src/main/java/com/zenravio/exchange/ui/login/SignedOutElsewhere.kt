package com.zenravio.exchange.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zenravio.exchange.ui.common.SignedOutCard
import com.zenravio.exchange.ui.common.clearSignedOutPhone
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * The quiet sign-in found this account signed in on another phone. OK forgets what this phone
 * kept and shows the form.
 */
@Composable
internal fun SignedOutElsewhere(activity: LoginActivity) {
    ExchangeTheme {
        Box(Modifier.fillMaxSize().background(ExchangeColors.background)) {
            SignedOutCard {
                clearSignedOutPhone()
                activity.goOn()
            }
        }
    }
}
