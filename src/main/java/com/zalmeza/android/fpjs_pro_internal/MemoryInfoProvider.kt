/*
 * Supplies an ActivityManager.MemoryInfo when invoked. It creates an empty MemoryInfo, gets an
 * ActivityManager by passing a ProbeCounter to a helper method found through ReflectionCache, and
 * fills the info only when a manager comes back. The companion object separately caches the
 * runtime's maximum heap size behind a call counter.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.graphics.Color
import android.text.AndroidCharacter
import android.view.KeyEvent
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.lang.reflect.Method

internal class MemoryInfoProvider(
    private val deviceInfo: MemoryProvider
) : () -> ActivityManager.MemoryInfo {

    override fun invoke(): ActivityManager.MemoryInfo = memoryInfo()

    private fun memoryInfo(): ActivityManager.MemoryInfo {
        // This is created before the lookup, so the caller always gets an instance; if no manager
        // is found, its fields keep their defaults.
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManagerProvider: (SafeWithTimeoutProContext) -> ActivityManager? = ProbeCounter(deviceInfo)
        // The ActivityManager lookup runs through a reflectively resolved helper that returns an Outcome.
        @Suppress("UNCHECKED_CAST")
        val outcome = try {
            // The order of these values must match the six parameter types given to resolveMethod
            // below, with the ProbeCounter in the Function1 slot.
            val arguments = arrayOf<Any?>(0L, false, false, activityManagerProvider, 7, null)
            val method = (ReflectionCache.getCached(1891373281) ?: ReflectionCache.resolveMethod(
                AndroidCharacter.getMirror('0').code + 764,
                Color.argb(0, 0, 0, 0) + 52,
                KeyEvent.keyCodeFromString("").toChar(),
                13211822,
                false,
                "vD14832N6715",
                arrayOf<Class<*>>(
                    Long::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    Function1::class.java,
                    Int::class.java,
                    Any::class.java
                )
            )) as Method
            method.invoke(null, *arguments) as Outcome<ActivityManager?, Throwable>
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is rethrown to surface the helper's own error.
            throw e.cause ?: e
        }
        val activityManager: ActivityManager? = outcome.orDefault(null)
        // The safe call means a null manager leaves memoryInfo unfilled instead of throwing.
        activityManager?.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    companion object {
        @JvmField
        var maxMemoryCache = 0

        @JvmField
        var maxMemoryValue = 0

        // Returns the cached maximum heap size, re-reading it once every 8056939 calls.
        @JvmStatic
        fun getMaxMemory(): Int {
            // Because of the post-increment, the call that sees counter 0 reads the runtime, and
            // the next 8056938 calls return the cached value.
            if (maxMemoryCache++ % 8056939 != 0) return maxMemoryValue
            val runtime = Runtime.getRuntime()
            maxMemoryValue = runtime.maxMemory().toInt()
            return maxMemoryValue
        }
    }
}
