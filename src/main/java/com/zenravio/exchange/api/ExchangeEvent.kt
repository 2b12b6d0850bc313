package com.zenravio.exchange.api

/** What the transport reports about the session and the exchange on [ExchangeEvents]. */
sealed class ExchangeEvent {
    abstract val message: String

    data class SignedInElsewhere(override val message: String) : ExchangeEvent()

    data class SessionEnded(override val message: String) : ExchangeEvent()

    data class Halted(override val message: String) : ExchangeEvent()

    data class AccountSuspended(override val message: String) : ExchangeEvent()
}
