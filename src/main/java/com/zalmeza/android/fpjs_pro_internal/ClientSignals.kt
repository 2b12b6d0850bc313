/*
 * Bundles an integer slot, a timestamp and an ElapsedTimes pair into a value object whose asMap
 * exposes them under ControlSlots keys; create derives the slot by passing DescriptionState
 * entries through DescriptionCoder.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class ClientSignals(private val slot: Int, private val timeMillis: Long, private val environment: ElapsedTimes) {
    /**
     * Yields four entries; the ElapsedTimes start and end go under separate keys.
     */
    public fun asMap(): Map<String, Any> =
        mapOf(
            ControlSlots.ControlSlot01.key() to slot,
            ControlSlots.ConnectedState.key() to timeMillis,
            ControlSlots.ControlSlot02.key() to environment.start,
            ControlSlots.ControlSlot03.key() to environment.end,
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientSignals) return false
        if (slot != other.slot) return false
        if (timeMillis != other.timeMillis) return false
        return environment == other.environment
    }

    /**
     * Combines fields with multiplier 31 in the order equals compares them, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int =
        (slot.hashCode() * 31 + timeMillis.hashCode()) * 31 + environment.hashCode()

    override fun toString(): String = ""

    companion object {
        fun create(descriptions: List<DescriptionState>, timeMillis: Long, environment: ElapsedTimes): ClientSignals {
            val result = DescriptionCoder.code(descriptions)
            return ClientSignals(result, timeMillis, environment)
        }
    }
}
