/*
 * Turns a network-interface outcome into a FetchResult holding one map per interface, in the same
 * order, with its name and up state under two fixed keys; any failure becomes Unknown.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object VisitorDataMapper {

    private val listName: String = ControlSlots.InterfaceListSlot.value()

    @JvmStatic
    fun mapVisitorData(result: Outcome<List<NetworkInterfaceCollector.InterfaceInfo>, Throwable>): FetchResult<List<Map<String, Any>>> =
        when (result) {
            is OutcomeSuccess -> FetchResult.Success(listName, result.value.map { info ->
                mapOf(
                    ControlSlots.IvorySlot.value() to info.name,
                    ControlSlots.NegotiatingState.value() to info.isUp
                )
            })
            is OutcomeFailure -> FetchResult.Failure(listName, null, Status.StatusBase.Unknown)
        }
}
