/*
 * Maps a check's Outcome to a FetchResult under one fixed tag, keeping the value on success and
 * turning the check's error kind into a status on failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.CheckProvider.CheckKind
import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

object CheckMapper {

    private val resultTag = Constants.CheckResultTag.pivotName()

    fun map(result: Outcome<Boolean, CheckKind>): FetchResult<Boolean> {
        return when (result) {
            is Ok -> FetchResult.Success(name = resultTag, value = result.value)
            is Err -> FetchResult.Failure(
                name = resultTag,
                value = null,
                s = when (result.error) {
                    // With no else branch, a new CheckKind value won't compile until it gets a
                    // status here.
                    CheckKind.Network -> ErrorKind.Network
                    CheckKind.Other -> ErrorKind.Unknown
                }
            )
        }
    }
}
