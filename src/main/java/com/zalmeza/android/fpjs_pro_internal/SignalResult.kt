package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONObject

/**
 * One collected signal under its key, as it is written into the request.
 */
internal sealed class SignalResult<out T>(open val key: String, rawValue: T?, open val status: Status = Status.Ready) {
    /**
     * JSONObject.wrap returns null for values it cannot convert; JSONObject.NULL keeps the entry.
     */
    private val value = JSONObject.wrap(rawValue) ?: JSONObject.NULL

    fun toJson(): JSONObject {
        return JSONObject(mapOf(
            ControlSlots.ControlSlot12.offset() to status.value,
            ControlSlots.AcquiredState.offset() to value
        ))
    }

    data class SignalSuccess<out T>(override val key: String, val value: T) : SignalResult<T>(key, value)

    /**
     * A signal that could not be read: no value, and the status code says why.
     */
    data class SignalFailure<out T>(override val key: String, val value: T?, override val status: Status.StatusBase) :
        SignalResult<T>(key, value, status)
}
