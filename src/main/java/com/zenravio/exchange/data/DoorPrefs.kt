package com.zenravio.exchange.data

/**
 * Key-value storage for the door's record.
 */
interface DoorPrefs {
    /**
     * Callers treat a blank value like a missing one; put receives null values when a record is
     * cleared.
     */
    fun get(key: String): String?

    fun put(values: Map<String, String?>)
}
