/*
 * Trade-side choices for filtering history: all trades, buys only or sells only.
 */
package com.zenravio.exchange.ui.history

enum class SideFilter { All, Buy, Sell }
