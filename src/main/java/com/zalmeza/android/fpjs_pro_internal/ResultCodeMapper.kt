/*
 * Maps each phone type to a fixed integer code, callable from Java as static methods of
 * ResultCodeMapper.
 */
@file:JvmName("ResultCodeMapper")

package com.zalmeza.android.fpjs_pro_internal

fun toResultCode(phoneType: PhoneType): Int {
    // With no else branch, this when must name every PhoneType case to compile.
    return when (phoneType) {
        PhoneType.None -> 0
        PhoneType.Gsm -> 1
        PhoneType.Cdma -> 2
        PhoneType.Sip -> 3
    }
}
