/*
 * Two trade sides; only CALL makes the done screen fetch ranges.
 */
package com.zenravio.exchange.ui.done

enum class TradeSide { ORDER, CALL }
