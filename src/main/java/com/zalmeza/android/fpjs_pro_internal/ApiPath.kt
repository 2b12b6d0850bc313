/*
 * Builds request paths by putting a stored key value and a slash before a path, and
 * percent-encodes strings as UTF-8.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ApiPath {

    val range = 0..15

    // Percent-encodes the value as UTF-8.
    fun encode(value: String): String = java.net.URLEncoder.encode(value, "UTF-8")

    fun buildPath(path: String): String {
        return Keys.ValueKey.key +
                "/" +
                path
    }

}
