package com.zalmeza.android.fpjs_pro_internal

import java.io.File

/**
 * Joins path segments into one path, each segment under the one before it.
 */
internal object PathBuilder {

    /**
     * An empty list has nothing to join, so reduce throws and the result is an Err.
     */
    @JvmStatic
    fun build(segments: List<String>): Outcome<String, Throwable> = runCatching {
        segments.reduce { parent, child -> File(parent, child).path }
    }.let(ResultConverter::wrap)
}
