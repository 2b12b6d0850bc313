/*
 * Turns an optional string into a FetchResult under one tag, failing as Unavailable when it is
 * null or empty.
 */
package com.zalmeza.android.fpjs_pro_internal

object StringValidator {

    private val TAG = Constants.StringValidatorTag.value()

    @JvmStatic
    fun validate(unvalidatedString: String?): FetchResult<String> {
        // Whitespace-only strings still succeed, because isNullOrEmpty does not check for blanks.
        return if (unvalidatedString.isNullOrEmpty()) {
            FetchResult.Failure(name = TAG, value = null, s = Status.StatusBase.Unavailable)
        } else {
            FetchResult.Success(name = TAG, value = unvalidatedString)
        }
    }

}
