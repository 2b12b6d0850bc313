/*
 * Wraps named timestamps in a success result, one name/timestamp map per entry.
 */
package com.zalmeza.android.fpjs_pro_internal

object DeviceEntryListMapper {

    private val cachedKey: String = Constants.Slot34.key

    @JvmStatic
    fun map(list: List<NamedTimestamp>): FetchResult<List<Map<String, Any>>> {
        // Never fails: an empty input gives a success with an empty list.
        return FetchResult.Success(cachedKey, list.map {
            mapOf(
                Constants.NamedValue.key to it.name,
                Constants.ConnectedState.key to it.timestamp,
            )
        })
    }
}
