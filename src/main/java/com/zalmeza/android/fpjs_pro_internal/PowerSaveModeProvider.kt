package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.PowerManager
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Reports whether the device is in power-save mode. BatteryInfoProvider.dispatch supplies a
 * Context, and its PowerManager answers isPowerSaveMode. The companion's decodeString maps a char
 * table through methods found via ReflectionCache and takes a slice of it. It then transforms each
 * char against the previous output char, and rotates, reverses and shifts the result.
 * storeCombinedValue merges two longs and converts the result through a Long method named by
 * decodeString. It puts the converted value into the map from ValueRegistry's component9 under a
 * decoded key. decodeName builds names from nameBytes by running sums.
 */
class PowerSaveModeProvider internal constructor(private val batteryInfoProvider: BatteryInfoProvider) :
    () -> Boolean? {

    override fun invoke(): Boolean? {
        return isPowerSaving()
    }

    fun isPowerSaving(): Boolean {
        // Application context supplied by the outer provider
        val firstArg = DispatchArgs.next()
        val secondArg = DispatchArgs.next()
        // A null Context from dispatch throws on the cast; a missing or wrong-typed service
        // becomes the explicit IllegalStateException.
        val powerManager = (BatteryInfoProvider.dispatch(
            2118540089, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -2118540086, secondArg,
            DispatchArgs.next()
        ) as Context).getSystemService(Context.POWER_SERVICE) as? PowerManager
            ?: throw IllegalStateException("Power manager unavailable")
        return powerManager.isPowerSaveMode
    }

    companion object {
        /**
         * decodeName reads this table as a series of deltas; when it is null, decodeName switches
         * to its fallback start value.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * This is the source alphabet for decodeString; when it is null, the mapping pass is
         * skipped.
         */
        private var charTable: CharArray? = charArrayOf()

        // Decodes a string from the char table through reflectively resolved helpers
        private fun decodeString(reverse: Boolean, params: IntArray, source: String?, out: Array<Any?>) {
            // ISO-8859-1 encodes one byte per char, so bytes[i] lines up with position i of the
            // slice.
            val bytes = source?.toByteArray(Charsets.ISO_8859_1)
            val cursor = IndexHolder()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var chars = charTable
            // Every table char passes through the one-int method, and the mapped array replaces
            // the table for this call only; charTable itself is not reassigned.
            if (chars != null) {
                val mapped = CharArray(chars.size)
                for (i in chars.indices) {
                    val mappedChar = try {
                        val args = arrayOf<Any?>(chars[i].code)
                        // Each ReflectionCache lookup tries the cache by id first and resolves the
                        // method only on a miss.
                        var method = ReflectionCache.getCached(-948806561)
                        if (method == null) {
                            method = ReflectionCache.resolveMethod(
                                2205 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                52 - (ViewConfiguration.getTapTimeout() shr 16),
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                                -1224223728, false, decodeName(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a callee's exception in InvocationTargetException;
                        // rethrowing the cause surfaces the original, or the throwable itself when
                        // there is no cause.
                        throw e.cause ?: e
                    }
                    mapped[i] = mappedChar
                }
                chars = mapped
            }
            var result = CharArray(length)
            // Copies length chars starting at start out of the mapped table; a range past the
            // table's end throws IndexOutOfBoundsException.
            System.arraycopy(chars, start, result, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < length) {
                    val position = cursor.index
                    val current = result[cursor.index]
                    // A byte of 1 picks the first two-int method and any other byte picks the
                    // second; both receive the current char and the previously decoded char, which
                    // starts as U+0000.
                    if (bytes[cursor.index].toInt() == 1) {
                        decoded[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.getCached(-466821694)
                            if (method == null) {
                                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                                method = ReflectionCache.resolveMethod(
                                    (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1604,
                                    Color.alpha(0) + 63,
                                    (android.os.Process.myPid() shr 22).toChar(), -1806084723, false, "",
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        decoded[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.getCached(867795997)
                            if (method == null) {
                                val first = 3524 - Color.argb(0, 0, 0, 0)
                                val maxVolume = AudioTrack.getMaxVolume()
                                val second = 53 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                                val key = (TextUtils.indexOf("", '0') + 19458).toChar()
                                method = ReflectionCache.resolveMethod(
                                    first, second, key, 1137445970, false, decodeName(0, 1, 0),
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Each decoded char becomes the previous char for the next position, so a
                    // change at one position reaches every later call.
                    previous = decoded[cursor.index]
                    // Advances the cursor
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = ReflectionCache.getCached(1684795721)
                        if (method == null) {
                            val first = TextUtils.indexOf("", '0', 0) + 1604
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = ReflectionCache.resolveMethod(
                                first,
                                62 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                                (TextUtils.indexOf("", '0', 0) + 1).toChar(), 337541382, false, "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = decoded
            }
            // Rotates left by rotation: for length 5 and rotation 2, split is 3, and ABCDE becomes
            // CDEAB. A rotation larger than length gives a negative split and makes arraycopy
            // throw.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reversal runs after rotation, so the order matters; ABCDE with rotation 2 ends as
            // BAEDC.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    cursor.index++
                }
                result = reversed
            }
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    // Subtracts shift from every char code, so shift 3 turns 'd' into 'a'; toChar
                    // keeps only the low 16 bits, so codes below shift wrap around.
                    result[cursor.index] = (result[cursor.index].code - params[2]).toChar()
                    cursor.index++
                }
            }
            out[0] = String(result)
        }

        // Combines two longs and stores the converted value in the registry map
        @JvmStatic
        fun storeCombinedValue(low: Long, high: Long) {
            // high moves to the upper 32 bits and XOR merges it with low, so low 5 and high 1 give
            // 0x100000005; any bits of low above bit 31 mix with high's bits.
            val combined = low xor (high shl 32)
            ValueRegistryState::class.java.getField("component9").get(null)
            val converted = try {
                val args = arrayOf<Any?>(combined)
                val nameOut = arrayOfNulls<Any>(1)
                decodeString(true, intArrayOf(), "", nameOut)
                // The decoded name is looked up as a public static Long method taking one
                // primitive long, and it is invoked with null as the receiver.
                val method = Long::class.javaObjectType.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType)
                method.isAccessible = true
                method.invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Reads the registry object from its static INSTANCE field, then calls component9 on
            // it to get the map that is written below.
            val registry = ValueRegistry::class.java.getField("INSTANCE").get(null)
            val values = try {
                val method = ValueRegistry::class.java.getMethod("component9")
                method.isAccessible = true
                method.invoke(registry)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyOut = arrayOfNulls<Any>(1)
            // The key is built with reverse set to true and the map method name with reverse set
            // to false; each decodeString call fills its own out array.
            decodeString(true, intArrayOf(), "", keyOut)
            val key = keyOut[0] as String
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = converted
                args[0] = key
                val nameOut = arrayOfNulls<Any>(1)
                decodeString(false, intArrayOf(), "", nameOut)
                // Looks up a two-Object method on Map by the decoded name and calls it on the
                // registry map with the key first and the converted value second.
                val method = Map::class.java.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                method.isAccessible = true
                method.invoke(values, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a name from the byte table
        private fun decodeName(start: Short, offset: Short, index: Int): String {
            // size is 1 - 2 * start, so start 0 yields a one-byte name and negative starts yield
            // longer ones; the first byte is offset * 2 + 98, so offset 1 starts at 100.
            val size = 1 - start * 2
            val source = nameBytes
            var value = offset * 2 + 98
            // Reading starts at nameBytes index index * 4 + 4, so each step of index skips four
            // entries.
            var position = index * 4 + 4
            val bytes = ByteArray(size)
            val last = size - 1
            var i = 0
            // With no table, the start value becomes last + position and position moves on by one;
            // the table is dereferenced only when more than one byte is needed.
            if (source == null) {
                value = last + position
                position++
            }
            while (true) {
                bytes[i] = value.toByte()
                val next = i + 1
                // The check comes after the write, so the last byte is stored before returning,
                // and the table is read only for bytes after the first.
                if (i == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val b = source!![position]
                position++
                value = b + value
                i = next
            }
        }
    }
}
