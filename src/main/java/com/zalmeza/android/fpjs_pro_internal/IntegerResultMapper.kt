/*
 * Maps an integer outcome to a fetch result named by the StateHolder30 default; errors become
 * null-valued Unknown failures.
 */
package com.zalmeza.android.fpjs_pro_internal

object IntegerResultMapper {
    private val defaultValue: String = ControlSlots.StateHolder30.defaultValue()

    @JvmStatic
    fun mapIntResult(
        result: Outcome<Int, Throwable>
    ): FetchResult<Int> = when (result) {
        is OutcomeValue -> FetchResult.Success(
            name = defaultValue,
            value = result.value
        )

        is OutcomeError -> {
            // The failure is created before the RuntimeSeed calls, which run only on the error
            // path, twice per failure.
            val failure = FetchResult.Failure(
                name = defaultValue,
                value = null,
                s = Status.StatusBase.Unknown
            )
            // return values are discarded
            RuntimeSeed.nextValue()
            RuntimeSeed.nextValue()
            failure
        }
    }
}
