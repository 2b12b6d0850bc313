/*
 * Passes each new text unchanged to the view model's updateLoginId.
 */
package com.zenravio.exchange.ui.login

internal class UpdateLoginIdAction(private val viewModel: LoginViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.updateLoginId(text)
    }
}
