package com.zalmeza.android.fpjs_pro_internal

/**
 * What is known about an [Entry]; [Kind] tells the kinds of entries apart.
 */
internal class EntryInfo {
    sealed class Kind
}
