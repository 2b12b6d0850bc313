package com.zalmeza.android.fpjs_pro_internal

/**
 * The encoded names of the slots, one byte array per slot, in slot order. The table holds no
 * entries in this tree.
 */
internal object EncodedByteTable {
    @JvmField
    var byteTable: Array<ByteArray> = arrayOf()

    @JvmStatic
    fun getByteTable(): Array<ByteArray> = byteTable
}
