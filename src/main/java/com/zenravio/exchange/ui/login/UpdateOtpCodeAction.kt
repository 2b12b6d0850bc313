/*
 * Passes each new text unchanged to the view model's updateOtpCode.
 */
package com.zenravio.exchange.ui.login

internal class UpdateOtpCodeAction(private val viewModel: LoginViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.updateOtpCode(text)
    }
}
