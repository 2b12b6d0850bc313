/*
 * Turns the view model's confirmOtpReset into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class ConfirmOtpResetAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.confirmOtpReset()
    }
}
