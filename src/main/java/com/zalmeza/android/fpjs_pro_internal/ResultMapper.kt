/*
 * Maps an integer outcome to a fetch result under one fixed label; any error becomes a valueless
 * failure with unknown status, and the throwable is not kept.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper {

	private val tag = ControlSlots.StateHolder34.getLabel()

	@JvmStatic
	fun map(result: Outcome<Int, Throwable>): FetchResult<Int> {
		return when (result) {
			is Ok -> FetchResult.Success(
                tag, result.value
            )
			is Err -> FetchResult.Failure(
                tag, value = null, s = Status.StatusBase.Unknown
            )
		}

	}
}
