/*
 * Builds a result from the pair's second list under the Slot12 name, and fails with Unknown status
 * when that list is empty.
 */
package com.zalmeza.android.fpjs_pro_internal

object GyroscopeResultFactory {
    private val label: String = ControlSlots.Slot12.name

    @JvmStatic
    fun create(pair: FloatListPair): FetchResult<List<List<Float>>> {
        if (pair.second.isEmpty()) {
            return FetchResult.Failure(label, null, Status.StatusBase.Unknown)
        }
        return FetchResult.Success(label, pair.second)
    }
}
