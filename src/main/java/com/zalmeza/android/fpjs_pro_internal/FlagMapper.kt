/*
 * Converts each DescriptionState to an integer code, Primary to 0 and Fallback to 1, and wraps the
 * list in a successful FetchResult.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FlagMapper {

    private val stateKey = ControlSlots.StepCountKey.key

    @JvmStatic
    fun mapToFlags(statuses: List<DescriptionState>): FetchResult<List<Int>> {
        val rawValues = statuses.map { status ->
            when (status) {
                DescriptionState.Primary -> 0
                DescriptionState.Fallback -> 1
            }
        }
        return FetchResult.Success(stateKey, rawValues)
    }
}
