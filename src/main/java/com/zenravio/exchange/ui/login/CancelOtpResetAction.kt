/*
 * Turns the view model's cancelOtpReset into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class CancelOtpResetAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.cancelOtpReset()
    }
}
