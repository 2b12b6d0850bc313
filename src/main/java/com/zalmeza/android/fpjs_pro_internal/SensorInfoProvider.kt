/*
 * Reports each sensor from the SensorManager as a name-vendor pair, but runs the read inside a
 * static runner resolved by reflection and turns its result back into a list.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Sensor
import android.hardware.SensorManager
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.Result
import kotlin.jvm.functions.Function0

internal class SensorInfoProvider(
    private val sensorManager: SensorManager?
) : PairSource {
    override fun getPairs(): List<StringPair> {
        // A null sensorManager makes this lambda throw, so that failure happens inside the runner
        // rather than here.
        val readSensors: () -> List<StringPair> = {
            sensorManager!!.getSensorList(Sensor.TYPE_ALL).map { StringPair(it.name, it.vendor) }
        }
        // The guarded runner is resolved by reflection and called through its default-arguments bridge.
        val raw = try {
            // The Method comes from the cache under a fixed key or is resolved from computed
            // arguments, and its six parameter types must match the invoke call below.
            val method = (ReflectionCache.getCached(315472261) ?: ReflectionCache.resolveMethod(
                1500 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                52 - ExpandableListView.getPackedPositionGroup(0L),
                (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                1656238538,
                false,
                "setPivotYN16904",
                arrayOf<Class<*>>(
                    Long::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    Function0::class.java,
                    Int::class.java,
                    Any::class.java
                )
            )) as Method
            method.invoke(null, 0L, false, false, readSensors, 7, null)
        } catch (e: Throwable) {
            // Reflection wraps the callee's exception in InvocationTargetException, so rethrowing
            // its cause surfaces the original error.
            throw e.cause ?: e
        }
        // The runner hands back its Result unboxed; wrapping it again restores the Result.
        @Suppress("UNCHECKED_CAST")
        val result = Result.success(raw) as Result<List<StringPair>>
        // getOrDefault yields an empty list when the restored Result is a failure.
        return result.getOrDefault(emptyList())
    }
}
