/*
 * Turns the view model's openOtpReset into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class OpenOtpResetAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openOtpReset()
    }
}
