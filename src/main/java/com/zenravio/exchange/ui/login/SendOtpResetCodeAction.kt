/*
 * Turns the view model's sendOtpResetCode into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class SendOtpResetCodeAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.sendOtpResetCode()
    }
}
