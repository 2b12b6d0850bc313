@file:JvmName("SignedOutKt")

package com.zenravio.exchange.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenravio.exchange.R
import com.zenravio.exchange.data.AutoSignIn
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PhoneDoors
import com.zenravio.exchange.data.RefreshKeys

/** Card telling the person they were signed out */
@Composable
fun SignedOutCard(onOk: () -> Unit) = NoticeCard(
    title = stringResource(R.string.signed_out_title),
    body = stringResource(R.string.signed_out_body),
    ok = stringResource(R.string.signed_out_ok),
    onOk = onOk,
)

/**
 * Clears the session, the refresh key, the stored doors and the
 * auto sign-in held on this phone.
 */
fun clearSignedOutPhone() {
    ExchangeSession.close()
    RefreshKeys.current.forget()
    // When PhoneDoors.store is null there are no stored doors, and this step does nothing.
    PhoneDoors.store?.clear()
    AutoSignIn.forgetHere()
}
