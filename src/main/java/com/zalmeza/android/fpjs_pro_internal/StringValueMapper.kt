/*
 * Wraps an optional string as a FetchResult under a fixed name, failing with Unknown when it is
 * null or empty.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringValueMapper {

    private val signalName = ControlSlots.Slot18.value()

    @JvmStatic
    fun wrapNonBlank(value: String?): FetchResult<String> {
        return when {
            value == null -> FetchResult.Failure(signalName, null, Status.StatusBase.Unknown)
            // Only the empty string fails here, so a value like " " still succeeds.
            value.isEmpty() -> FetchResult.Failure(signalName, null, Status.StatusBase.Unknown)
            else -> FetchResult.Success(signalName, value)
        }
    }
}
