package com.zenravio.exchange.api

import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.Renewal
import com.zenravio.exchange.data.SessionRenewer

/**
 * The exchange-process [SessionSource]. A thin delegate to [ExchangeSession]
 * and the shared [SessionRenewer].
 */
object AppSession : SessionSource {
    /**
     * Holds no state; every call reads ExchangeSession directly.
     */
    override fun token(): String? = ExchangeSession.token()

    override fun close() = ExchangeSession.close()

    override fun endOn401(sent: String?): Boolean = ExchangeSession.endOn401(sent)

    /**
     * Renewals all go through the one shared renewer.
     */
    override suspend fun renew(sent: String): Renewal = SessionRenewer.shared.renew(sent)
}
