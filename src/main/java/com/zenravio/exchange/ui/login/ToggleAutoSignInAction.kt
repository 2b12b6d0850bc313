/*
 * Turns the view model's toggleAutoSignIn into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class ToggleAutoSignInAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.toggleAutoSignIn()
    }
}
