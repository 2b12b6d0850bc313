/*
 * Filters a CpuInfo once, at construction, and returns that same filtered copy from getValue;
 * nothing is recomputed per call.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class CpuInfoParser(source: CpuInfo) : CpuValueHolder<CpuInfo>() {

    private val cpuInfo: CpuInfo = source.commonInfo
        .filterNot { it.first.lowercase() in processorKeys }
        .let { common ->
            source.perProcessorInfo.map { cpu ->
                cpu.filterNot { it.first.lowercase() in skippedCpuKeys }
            }.let { cores -> CpuInfo(common, cores) }
        }

    override fun getValue(): CpuInfo {
        return cpuInfo
    }

    companion object {
        private val processorKeys = setOf("processor")
        private val skippedCpuKeys = setOf("bogomips", "cpu mhz")
    }
}
