package com.zenravio.exchange.data

import android.content.Context

/** The trade this phone took, in its own SharedPreferences file. */
class PrefsTakenTradeStore(context: Context) : TakenTradeStore {
    private val prefs = SharedPrefs(context, "sjo_exchange_taken_trade")

    override fun save(trade: TakenTrade) =
        prefs.put(mapOf(KEY_TRADE to trade.tradeId, KEY_MEMBER to trade.memberId?.toString()))

    // A blank trade id counts as nothing kept.
    override fun load(): TakenTrade? {
        val tradeId = prefs.get(KEY_TRADE)?.takeIf { it.isNotBlank() } ?: return null
        return TakenTrade(prefs.get(KEY_MEMBER)?.toLongOrNull(), tradeId)
    }

    /** Forgets the kept trade only when it is [tradeId]; a trade taken since stays kept. */
    override fun forget(tradeId: String) {
        if (prefs.get(KEY_TRADE) == tradeId) prefs.put(mapOf(KEY_TRADE to null, KEY_MEMBER to null))
    }

    private companion object {
        const val KEY_TRADE = "trade_id"
        const val KEY_MEMBER = "member_id"
    }
}
