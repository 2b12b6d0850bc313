package com.zenravio.exchange.ui.signup

import kotlinx.coroutines.flow.FlowCollector

/** Fast-forwards the email code step when an "email" request arrives. */
internal class EmailCodeCollector(private val viewModel: SignupViewModel) : FlowCollector<String> {
    /**
     * Only the exact, case-sensitive value "email" acts; anything else is ignored.
     */
    override suspend fun emit(value: String) {
        if (value == "email") viewModel.fastForwardEmailCode()
    }
}
