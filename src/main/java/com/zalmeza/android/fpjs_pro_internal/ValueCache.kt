package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.ConcurrentHashMap

object ValueCache {
    private val cache: MutableMap<String, Long> = ConcurrentHashMap()

    // Looked up reflectively by this name.
    fun component9(): MutableMap<String, Long> = cache
}
