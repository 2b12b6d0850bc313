/*
 * Turns an integer outcome into a fetch result named by the SeedValue slot default.
 */
package com.zalmeza.android.fpjs_pro_internal

object ErrorResultMapper {
    private val defaultValue: String =
        ControlSlots.SeedValue.defaultValue()

    @JvmStatic
    fun mapIntOutcome(result: Outcome<Int, Throwable>): FetchResult<Int> {
        // Any error's throwable is dropped; the failure has a null value and Unknown status.
        return when (result) {
            is OutcomeValue -> FetchResult.Success(
                defaultValue,
                result.value
            )

            is OutcomeError -> FetchResult.Failure(
                defaultValue,
                null,
                Status.StatusBase.Unknown
            )
        }
    }
}
