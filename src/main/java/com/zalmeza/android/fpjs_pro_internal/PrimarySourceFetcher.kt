/*
 * Wraps a source as a no-argument function returning PrimarySource.read's string for it.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class PrimarySourceFetcher(private val source: PrimarySource) : () -> String {
    override fun invoke(): String {
        return PrimarySource.read(source)
    }
}
