/*
 * Turns the view model's dismissOtpPrompt into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class DismissOtpPromptAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dismissOtpPrompt()
    }
}
