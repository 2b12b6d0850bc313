/*
 * Wraps a raw sensitivity level as a labelled string result, so 3L gives Success with "3", and
 * null gives a failure with Unknown status and no value.
 */
package com.zalmeza.android.fpjs_pro_internal

object SensitivityMapper {
    private val sensitivityLabel = ControlSlots.ENTRIES.value()

    @JvmStatic
    fun toResult(rawLevel: Long?): FetchResult<String> =
        rawLevel?.let { FetchResult.Success(sensitivityLabel, it.toString()) }
            ?: FetchResult.Failure(s = Status.StatusBase.Unknown, value = null, name = sensitivityLabel)
}
