/*
 * Holds CPU key-value pairs: shared entries plus one list per processor; EMPTY has none.
 */
package com.zalmeza.android.fpjs_pro_internal

internal data class CpuInfo(
    val commonInfo: List<Pair<String, String>>,
    val perProcessorInfo: List<List<Pair<String, String>>>
) {

    companion object {
        @JvmStatic
        val EMPTY = CpuInfo(emptyList(), emptyList())
    }
}
