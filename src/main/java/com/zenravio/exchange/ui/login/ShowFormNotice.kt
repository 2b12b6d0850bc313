/*
 * Sends the intent's notice, then formNotice, then the suspended state to the view model, in that
 * order.
 */
package com.zenravio.exchange.ui.login

internal fun LoginActivity.showFormNotice(
    formNotice: String?,
    vm: LoginViewModel,
    suspended: Boolean,
) {
    intent?.getStringExtra("com.zenravio.exchange.LOGIN_NOTICE")?.let {
        // Dropping the extra keeps a later call on this intent from showing the notice again.
        intent.removeExtra("com.zenravio.exchange.LOGIN_NOTICE")
        vm.showNotice(it)
    }
    formNotice?.let { vm.showNotice(it) }
    if (suspended) vm.showSuspended()
}
