package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver

/**
 * Hands out the content resolver the settings reads go through.
 */
internal interface SecondarySource {
    val contentResolver: ContentResolver?
}
