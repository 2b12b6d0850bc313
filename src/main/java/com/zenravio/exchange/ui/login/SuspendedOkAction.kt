/*
 * Turns the view model's suspendedOk into a plain no-argument callback.
 */
package com.zenravio.exchange.ui.login

internal class SuspendedOkAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.suspendedOk()
    }
}
