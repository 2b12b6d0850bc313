package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.ConcurrentHashMap

object ValueCache {
    private val cache: MutableMap<String, Long> = ConcurrentHashMap()

    // Looked up reflectively by this name.
    fun component9(): MutableMap<String, Long> = cache
}

/** Other names the callers give [ValueCache]. */
internal typealias ValueRegistry = ValueCache
internal typealias ValueRegistryState = ValueCache
