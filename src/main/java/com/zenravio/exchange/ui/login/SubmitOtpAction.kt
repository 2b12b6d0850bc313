/*
 * Turns the view model's submitOtp into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class SubmitOtpAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.submitOtp()
    }
}
