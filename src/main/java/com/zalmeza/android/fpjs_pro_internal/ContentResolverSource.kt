/*
 * Supplies the Context's ContentResolver on each call; the non-null assertion throws if none is
 * available.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.content.Context

internal class ContentResolverSource(private val context: Context) : () -> ContentResolver {
    override fun invoke(): ContentResolver = context.contentResolver!!
}
