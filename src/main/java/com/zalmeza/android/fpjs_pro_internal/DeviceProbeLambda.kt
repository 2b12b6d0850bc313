/*
 * A zero-argument lambda returning Unit; its companion object, on class load, resets the branch
 * and table counters and fills a 2156-char table from a byte string.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.nio.ByteBuffer
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DeviceProbeLambda : Lambda<Unit>(0), Function0<Unit> {

    private var parent: DeviceInfo? = null

    companion object {
        private val primaryBytes: ByteArray? = null
        private val primaryLength: Int
        private val secondaryBytes: ByteArray?
        private val secondaryLength = 0
        private var branchCounter = 0
        private var branchStep = 0
        private var tableCounter = 0
        private var tableStep = 0
        private var charTable: CharArray? = null
        private var charKey: Long = 0

        // Sets the counters and unpacks the character table from its byte form.
        init {
            try {
                primaryLength = 0
                secondaryBytes = null
                init1()
                // These are assigned after init1 returns, so they hold whatever init1 left in
                // them.
                branchCounter = 0
                branchStep = 1
                init0()
                tableCounter = 0
                tableStep = 1
                // ISO-8859-1 gives one byte per character, and the char view takes two bytes per
                // char, so filling the table takes 4312 bytes.
                val cs = CharArray(2156)
                ByteBuffer.wrap(""
                        .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 2156)
                charTable = cs
                charKey = 5380438356021559895L
            } catch (undeclared: Throwable) {
                // Any Throwable, checked ones included, is passed through rethrow, so the class
                // fails to initialize.
                throw rethrow<RuntimeException>(undeclared)
            }
        }
    }
}
