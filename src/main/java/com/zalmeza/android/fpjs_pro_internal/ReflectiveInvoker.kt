/*
 * Runs the same reflective flow as ReflectiveExecutor but hands the static method a
 * TotalMemoryLookup, which reaches this invoker's native bridge through getDeviceData. Both
 * classes use the same cache key and method name, so they get the same resolved Method.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.View

import java.lang.reflect.Method

import kotlin.jvm.functions.Function0

internal class ReflectiveInvoker(private val nativeBridge: NativeBridge) {

    fun invokeReflective(): Outcome<Int, Throwable> {
        val function: Function0<Int?> = TotalMemoryLookup(this)
        val result: Outcome<Int, Throwable>
        try {
            val args = arrayOfNulls<Any>(4)
            args[3] = null
            args[2] = 1
            args[1] = function
            args[0] = 0L
            // Uses the cached method when present, otherwise resolves it
            val cached = ReflectionCache.getCached(-1526103662)
            val method = (cached ?: ReflectionCache.resolveMethod(
                TextUtils.lastIndexOf("", '0', 0) + 813,
                52 - View.MeasureSpec.getMode(0),
                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                -713291299,
                false,
                "setPivotYN16904",
                arrayOf(Long::class.java, Function0::class.java, Int::class.java, Any::class.java)
            )) as Method
            @Suppress("UNCHECKED_CAST")
            result = method.invoke(null, *args) as Outcome<Int, Throwable>
        } catch (e: Throwable) {
            // Method.invoke wraps failures of the invoked method in InvocationTargetException, so
            // its cause is rethrown. Failures with no cause, such as a failed cast to Method, are
            // rethrown unchanged.
            throw e.cause ?: e
        }
        return result
    }

    companion object {
        @JvmStatic
        fun getDeviceData(callData: ReflectiveInvoker): NativeBridge {
            return callData.nativeBridge
        }
    }
}
