/*
 * Turns the view model's signIn into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class SignInAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.signIn()
    }
}
