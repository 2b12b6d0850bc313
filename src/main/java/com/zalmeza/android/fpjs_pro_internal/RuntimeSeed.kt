package com.zalmeza.android.fpjs_pro_internal

/**
 * A seed read from the runtime: its total memory, as [SeedSource.seed] caches and re-reads it.
 */
internal object RuntimeSeed {
    fun nextValue(): Int = SeedSource.seed.totalMemory()
}
