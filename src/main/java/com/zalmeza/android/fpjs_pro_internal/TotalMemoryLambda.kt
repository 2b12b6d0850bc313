/*
 * Reads the provider's memoryInfo.totalMem afresh on every invocation and returns it as a nullable
 * Long.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class TotalMemoryLambda(
    private val provider: MemoryProvider,
) : () -> Long? {
    override fun invoke(): Long? {
        return provider.memoryInfo.totalMem
    }
}
