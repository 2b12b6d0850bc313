/*
 * Defines a one-argument function object whose companion, on class load, sets shared static
 * cursors, a char table and a seed, turning any failure into the exception returned by rethrow.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import java.nio.ByteBuffer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class DeviceProbeTask: Lambda<Any?>(1), Function1<Any?, Any?> {
    companion object {
private val cipherTableA: ByteArray? =
    null
private val cipherOffsetA: Int = 0
private val cipherTableB: ByteArray? =
    null
private val cipherOffsetB: Int = 0
private var cursorA: Int = 0
private var cursorB: Int = 0
private var cursorC: Int = 0
private var cursorD: Int = 0
private lateinit var charTable: CharArray
private var seed: Long = 0L
init {
    try {
        // init1 runs before cursorA and cursorB are set, and init0 before cursorC and cursorD.
        init1()
        cursorA = 0
        cursorB = 1
        init0()
        cursorC = 0
        cursorD = 0x01
        // asCharBuffer reads two big-endian bytes per char, so 2156 chars need 4312 bytes; fewer
        // make get throw BufferUnderflowException, which the catch passes to rethrow.
        val charA: CharArray =
            CharArray(2156)
        // Reads 2156 chars from the ISO-8859-1 bytes of the table string
        ByteBuffer.wrap(
            "".toByteArray(charset("ISO-8859-1"))
        ).asCharBuffer().get(charA, 0, 2156)
        charTable = charA
        seed = -1202591140650643418L
    } catch (thrown: Throwable) {
        throw rethrow(thrown)
    }
}
}
/**
 * Starts null, so any code reading it must handle a missing Context.
 */
private var context: Context? = null
        }
