/*
 * Passes the Long timeout unchanged to the view model's otpResetCodeTimedOut.
 */
package com.zenravio.exchange.ui.login

internal class OtpResetCodeTimedOutAction(private val viewModel: LoginViewModel) : (Long) -> Unit {
    override fun invoke(timeout: Long) {
        viewModel.otpResetCodeTimedOut(timeout)
    }
}
