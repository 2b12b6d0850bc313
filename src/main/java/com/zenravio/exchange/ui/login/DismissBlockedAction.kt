/*
 * Turns the view model's dismissBlocked into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class DismissBlockedAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dismissBlocked()
    }
}
