package com.zenravio.exchange.data

/**
 * 내가 잡은 거래를 기억한다.
 */
interface TakenTradeStore {
    fun save(trade: TakenTrade)
    /**
     * Null means no trade is remembered.
     */
    fun load(): TakenTrade?
    fun forget(tradeId: String)
}
