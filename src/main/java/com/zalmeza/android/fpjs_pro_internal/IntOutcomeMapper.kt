/*
 * Maps an integer outcome to a fetch result named by the Slot3 default.
 */
package com.zalmeza.android.fpjs_pro_internal

object IntOutcomeMapper {
    private val defaultValue: String = ControlSlots.Slot3.defaultValue()

    @JvmStatic
    fun mapResult(result: Outcome<Int, Throwable>): FetchResult<Int> {
        // Errors become a null-valued Unknown failure, dropping the throwable.
        return when (result) {
            is OutcomeValue -> FetchResult.Success(defaultValue, result.value)
            is OutcomeError -> FetchResult.Failure(
                name = defaultValue,
                value = null,
                s = Status.StatusBase.Unknown
            )
        }
    }
}
