/*
 * Maps each phone type to a fixed integer code, callable from Java as static methods of
 * ResultCodeMapper.
 */
@file:JvmName("ResultCodeMapper")

package com.zalmeza.android.fpjs_pro_internal

fun toResultCode(phoneType: PhoneType): Int {
    // With no else branch, this when must name every PhoneType case to compile.
    return when (phoneType) {
        PhoneType.Mobile -> 0
        PhoneType.Landline -> 1
        PhoneType.Voip -> 2
        PhoneType.Sip -> 3
    }
}
