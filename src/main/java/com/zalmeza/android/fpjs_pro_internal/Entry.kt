package com.zalmeza.android.fpjs_pro_internal

/**
 * An entry of an encoded string table: a key with its kind and properties.
 */
internal interface Entry
