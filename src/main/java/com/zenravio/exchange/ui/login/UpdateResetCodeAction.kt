/*
 * Passes each new text unchanged to the view model's updateResetCode.
 */
package com.zenravio.exchange.ui.login

internal class UpdateResetCodeAction(private val viewModel: LoginViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.updateResetCode(text)
    }
}
