/*
 * Splits CPU info into the common fields, the entries shared by all processors, and each
 * processor's leftover entries, all keyed by control slots.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object SignalGroupingFunction : (CpuInfo) -> Any? {

    override operator fun invoke(data: CpuInfo): Any? {
        val commonData = data.commonInfo.toMap()
        val incompleteData = data.perProcessorInfo.size
        val rawData = data.perProcessorInfo.flatten()
        // Entries that occur once for every processor
        val groupedRawData = rawData.groupBy { it }.filter { it.value.size == incompleteData }.keys.toList()
        // Example: CPUs [a=1,b=x] and [a=1,b=y] give shared {a=1} and leftovers [{b=x},{b=y}].
        return mapOf(
            ControlSlots.ConfigKeyP.key() to commonData,
            ControlSlots.ControlSlot08.key() to groupedRawData.toMap(),
            ControlSlots.NegotiatingState.key() to data.perProcessorInfo.map { cpu ->
                cpu.filter { groupedRawData.map { it.first }.contains(it.first).not() }.toMap()
            }
        )
    }
}
