/*
 * Wraps a named fetch outcome as a success or a status-bearing failure and serializes the status
 * and wrapped value into a two-entry JSONObject keyed by ControlSlots offsets.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONObject

sealed class FetchResult<out T>(open val name: String, rawValue: T?, open val kind: Status) {
    /**
     * Falls back to JSONObject.NULL when wrap returns null, so toJson never puts a Kotlin null in
     * its map.
     */
    private val value = JSONObject.wrap(rawValue) ?: JSONObject.NULL

    /**
     * Converts instances of [FetchResult] to [JSONObject]
     */
    fun toJson(): JSONObject {
        return JSONObject(mapOf(
            ControlSlots.ControlSlot12.offset() to kind.value,
            ControlSlots.AcquiredState.offset() to value
        ))
    }

    /**
     * The kind getter returns s, so toJson writes the status given to this failure.
     */
    data class Failure<out T>(override val name: String, val value: T?, val s: Status.StatusBase) : FetchResult<T>(name, value, s) {
        override val kind: Status
            get() = s
    }

    /**
     * A success always reports Status.Ready.
     */
    data class Success<out T>(override val name: String, val value: T) : FetchResult<T>(name, value, Status.Ready)
}
