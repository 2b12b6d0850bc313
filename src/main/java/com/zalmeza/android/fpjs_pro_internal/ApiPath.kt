package com.zalmeza.android.fpjs_pro_internal

internal object ApiPath {

    val range = 0..15

    fun buildPath(path: String): String {
        // Joins key and path with one slash; an empty path leaves a trailing slash.
        return Keys.ValueKey.key +
                "/" +
                path
    }

}
