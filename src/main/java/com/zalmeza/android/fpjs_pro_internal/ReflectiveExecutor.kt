/*
 * Runs a ResultLoader through a static method looked up by reflection and returns that method's
 * Outcome. The ResultLoader holds this executor and reaches its native bridge through
 * getNativeBridge. The bridge is therefore only read when the reflected method calls the function.
 * Exceptions from the reflective call are unwrapped to their cause before they are rethrown.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process
import android.view.View
import android.view.ViewConfiguration

import java.lang.reflect.Method

import kotlin.jvm.functions.Function0

class ReflectiveExecutor(private val nativeBridge: NativeBridge) {

    fun invokeReflective(): Outcome<Int, Throwable> {
        val function: Function0<Int?> = ResultLoader(this)
        val result: Outcome<Int, Throwable>
        try {
            // The argument slots match the parameter types Long, Function0, Int and Any passed to
            // the resolver, and invoke(null, ...) treats the method as static.
            val args = arrayOfNulls<Any>(4)
            args[3] = null
            args[2] = 1
            args[1] = function
            args[0] = 0L
            // Uses the cached method when present, otherwise resolves it
            val cached = ReflectionCache.getCached(-1526103662)
            val method = (cached ?: ReflectionCache.resolveMethod(
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 812,
                52 - View.resolveSizeAndState(0, 0, 0),
                ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                -713291299,
                false,
                "setPivotYN16904",
                arrayOf(Long::class.java, Function0::class.java, Int::class.java, Any::class.java)
            )) as Method
            @Suppress("UNCHECKED_CAST")
            result = method.invoke(null, *args) as Outcome<Int, Throwable>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        return result
    }

    companion object {
        @JvmStatic
        fun getNativeBridge(consumer: ReflectiveExecutor): NativeBridge {
            return consumer.nativeBridge
        }
    }
}
