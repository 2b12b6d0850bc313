package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONObject

internal sealed class FetchResult<out T>(open val name: String, rawValue: T, open val kind: ErrorKind) {
    /**
     * JSONObject.wrap returns null for values it cannot convert; JSONObject.NULL keeps the entry
     * in toJson instead of dropping it.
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

    data class SignalFailure<out T>(override val name: String, val value: T, val s: ErrorKind.StatusBase) : FetchResult<T>(name, value, s) {
        override val kind: ErrorKind
            get() = s
    }

    /**
     * A success always reports ErrorKind.None.
     */
    data class SignalSuccess<out T>(override val name: String, val value: T) : FetchResult<T>(name, value, ErrorKind.None)
}
