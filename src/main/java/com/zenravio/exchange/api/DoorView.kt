/*
 * Describes one registered key door: its kind, handle and optional creation and last-use times.
 */
package com.zenravio.exchange.api

import com.zenravio.exchange.data.DoorKind

/** A registered key door. */
data class DoorView(
    val kind: DoorKind?,
    val keyHandle: String,
    val createdAt: Long?,
    val lastUsedAt: Long?,
) {
    /**
     * Prints all four fields, keyHandle included.
     */
    override fun toString(): String =
        "DoorView(kind=$kind, keyHandle=$keyHandle, createdAt=$createdAt, lastUsedAt=$lastUsedAt)"
}
