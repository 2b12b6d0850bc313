/*
 * Passes each new text unchanged to the view model's updatePassword.
 */
package com.zenravio.exchange.ui.login

internal class UpdatePasswordAction(private val viewModel: LoginViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.updatePassword(text)
    }
}
