/*
 * Decodes strings through reflectively resolved helpers and uses the decoded names to call a
 * static java.lang.Long method and store its result in the map held by ValueCache. Everything sits
 * in a companion object whose init sets xorKey before any member runs. decodeString writes its
 * result into out[0] and shares one DecodeState with the helpers it invokes. Both record methods
 * fold two longs into one value first and differ only in how they compute the offsets they pass to
 * decodeString.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

class ReflectionBridge {

    companion object {

        /**
         * Set by initXorKey during companion initialization and mixed into every decoded value.
         */
        private var xorKey: Long = 0

        init {
            initXorKey()
        }

        // Decodes the input through reflectively resolved helpers and stores the result in out[0].
        private fun decodeString(
            input: kotlin.String,
            initOffset: Int,
            out: kotlin.Array<Any?>
        ) {
            try {
                val buffer = input.toCharArray()
                // One DecodeState is shared by every helper call in both passes, with its offset
                // seeded from initOffset.
                val state = DecodeState()
                state.offset = initOffset
                val decoded = kotlin.LongArray(buffer.size)
                state.index = 0
                // Nothing here increments state.index; the m2 call must advance it or the loop
                // never ends.
                while (state.index < buffer.size) {
                    val i = state.index
                    val c = buffer[i]
                    val byteVal = c.code
                    // The helper receives the char code and the shared state twice and returns a
                    // Long.
                    val m1 = (ReflectionCache.getCached(-1236088102) ?: ReflectionCache.resolveMethod(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 5017,
                        KeyEvent.getModifierMetaStateMask().toByte() + 53,
                        (65411 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        -970505579,
                        false, "", arrayOf<Class<*>>(
                        Int::class.javaPrimitiveType!!, Any::class.java,
                        Any::class.java
                    )
                    )) as Method
                    val xorResult =
                        m1.invoke(null, byteVal, state, state) as kotlin.Long
                    // The key is XORed with the same constant on every pass, so each character
                    // gets the same mask.
                    decoded[i] = xorResult xor (xorKey xor -0x159359f5c798d81eL)
                    val m2 = (ReflectionCache.getCached(-1596854778) ?: ReflectionCache.resolveMethod(
                        Process.getElapsedCpuTime().sign +
                                2050,
                        51 - View.resolveSizeAndState(0, 0, 0),
                        (Process.myTid() shr 22).toChar(),
                        -794532279,
                        false, "", arrayOf<Class<*>>(
                        Any::class.java,
                        Any::class.java
                    )
                    )) as Method
                    m2.invoke(null, state, state)
                }
                // The second pass keeps only the low 16 bits of each long as a Char.
                val chars = CharArray(decoded.size)
                // The index is reset because the same state drives this pass, again advanced only
                // by the reflective call.
                state.index = 0
                while (state.index < decoded.size) {
                    val i = state.index
                    chars[i] = decoded[i].toInt().toChar()
                    val m = (ReflectionCache.getCached(-1596854778) ?: ReflectionCache.resolveMethod(
                        2050 - TextUtils.indexOf("", '0', 0),
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 51,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        -794532279,
                        false, "", arrayOf<Class<*>>(
                        Any::class.java, Any::class.java
                    )
                    )) as Method
                    m.invoke(null, state, state)
                }
                // out[0] is set only when both passes finish; on failure it stays untouched.
                out[0] = String(chars)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun initXorKey() {
            xorKey = 3085610363529661161L
        }

        // Converts the combined value and puts it into the ValueCache map under a decoded key.
        private fun recordLong(
            start: Long,
            end: Long
        ) {
            // end loses its high 32 bits in the shift, and start is XORed over the rest: start 5
            // with end 1 gives 5 xor 4294967296 = 4294967301.
            val combined = start xor (end shl 32)
            val result = try {
                val methodNameOut = arrayOfNulls<Any>(1)
                decodeString("", 4442 - SystemClock.uptimeMillis().sign, methodNameOut)
                // The method must take one primitive long; an unknown name throws
                // NoSuchMethodException, which has no cause and is rethrown as is.
                val m = java.lang.Long::class.java.getMethod(
                    methodNameOut[0] as String,
                    Long::class.javaPrimitiveType
                )
                m.isAccessible = true
                m.invoke(null, combined)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // ValueCache is a Kotlin object, so its single instance is read from the static
            // INSTANCE field.
            val cacheInstance = ValueCache::class.java.getField("INSTANCE").get(null)
            val cache = try {
                // component9 returns the live ConcurrentHashMap, so the call below writes into the
                // shared cache, and a null key or value there throws NullPointerException.
                val getter = ValueCache::class.java.getMethod("component9")
                getter.isAccessible = true
                getter.invoke(cacheInstance)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyOut = arrayOfNulls<Any>(1)
            decodeString("", 42308 + ExpandableListView.getPackedPositionChild(0L), keyOut)
            val getMethodKey = keyOut[0] as kotlin.String
            try {
                val putMethodNameObj = arrayOfNulls<Any>(1)
                decodeString("", AndroidCharacter.getMirror('0').code + 42403, putMethodNameObj)
                // A two-argument Map method is found by its decoded name and called with the
                // decoded key and the result.
                val putMethod = Map::class.java.getMethod(putMethodNameObj[0] as String, Any::class.java, Any::class.java)
                putMethod.isAccessible = true
                putMethod.invoke(cache, getMethodKey, result)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun recordLongAlt(
            x: Long,
            y: Long
        ) {
            // The folding is the same as in recordLong: x 5 with y 1 also gives 4294967301.
            val combined = x xor (y shl 32)
            val result = try {
                val args = arrayOf<Any?>(combined)
                val methodNameOut = arrayOfNulls<Any>(1)
                decodeString("", 4441 - View.resolveSizeAndState(0, 0, 0), methodNameOut)
                val m = java.lang.Long::class.java.getMethod(
                    methodNameOut[0] as String,
                    Long::class.javaPrimitiveType
                )
                m.isAccessible = true
                // The single boxed long is spread as the one argument.
                m.invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val cacheInstance = ValueCache::class.java.getField("INSTANCE").get(null)
            val cache = try {
                val getter = ValueCache::class.java.getMethod("component9")
                getter.isAccessible = true
                getter.invoke(cacheInstance)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val minVolume = AudioTrack.getMinVolume()
            val keyOut = arrayOfNulls<Any>(1)
            // The offset moves by the sign of the minimum volume, giving 60294, 60293 or 60292.
            decodeString("", 60293 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1), keyOut)
            val getMethodKey = keyOut[0] as kotlin.String
            try {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val putMethodNameObj = arrayOfNulls<Any>(1)
                // The sign of the converted degrees adds -1, 0 or 1 to 42451.
                decodeString("", (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 42451, putMethodNameObj)
                val putMethod = Map::class.java.getMethod(putMethodNameObj[0] as String, Any::class.java, Any::class.java)
                putMethod.isAccessible = true
                putMethod.invoke(cache, getMethodKey, result)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

    }

}
