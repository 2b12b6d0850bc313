/*
 * Encodes bytes as lowercase hex, two digits each, so byte -1 becomes ff.
 */
@file:JvmName("HexEncoder")

package com.zalmeza.android.fpjs_pro_internal

internal fun encodeHex(bytes: ByteArray): String {
    return joinHex(bytes)
}

private fun joinHex(bytes: ByteArray): String {
    return bytes.joinToString(separator = "") { byte -> "%02x".format(byte) }
}
