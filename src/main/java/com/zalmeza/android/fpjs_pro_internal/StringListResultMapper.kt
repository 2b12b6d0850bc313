/*
 * Converts a list-of-strings outcome into a FetchResult under one fixed name, read once when the
 * object initialises, passing the list through on success.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringListResultMapper {

    private val sequenceSeed: String = ControlSlots.StringListSlot.value()

    @JvmStatic
    fun mapStringList(result: Outcome<List<String>, Throwable>): FetchResult<List<String>> =
        when (result) {
            is OutcomeSuccess -> FetchResult.Success(sequenceSeed, result.value)
            is OutcomeFailure -> FetchResult.Failure(sequenceSeed, null, result.error.run {
                // A failure counts as Network when the error or its direct cause is a
                // NetworkException; anything else is Unknown.
                if (this is NetworkException || this.cause is NetworkException) {
                    return@run Status.StatusBase.Network
                }
                return@run Status.StatusBase.Unknown
            })
        }
}
