/*
 * Buy or Sell direction of a call; the setup state's side stays null until one is picked.
 */
package com.zenravio.exchange.ui.setup

enum class CallSide { Buy, Sell }
