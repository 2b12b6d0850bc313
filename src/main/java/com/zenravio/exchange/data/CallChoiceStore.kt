/*
 * Loads and saves one CallChoice.
 */
package com.zenravio.exchange.data

interface CallChoiceStore {
    /**
     * Never returns null.
     */
    fun load(): CallChoice
    fun save(choice: CallChoice)
}
