/*
 * Turns a string Outcome into a FetchResult under one fixed tag, with a null value and a Network
 * or Unknown status on failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

object ErrorMessageMapper {

    private val resultTag: String = Constants.Slot30.pivotName()

    fun map(result: Outcome<String, Throwable>): FetchResult<String> {
        return when (result) {
            is Ok ->
                FetchResult.Success(name = resultTag, value = result.value)
            is Err -> FetchResult.Failure(
                name = resultTag,
                value = null,
                s = when {
                    result.error is NetworkException -> ErrorKind.Network
                    // Only one level of cause is checked, so a NetworkException wrapped twice maps
                    // to Unknown.
                    result.error.cause is NetworkException -> ErrorKind.Network
                    else -> ErrorKind.Unknown
                }
            )
        }
    }
}
