/*
 * Lists the device's network interfaces as name and up-state pairs inside an outcome.
 * getInterfaces wraps collectInterfaces in a lambda and passes it to a static method looked up
 * through ReflectionCache, and that method returns the outcome. Per-interface errors become Err
 * and are filtered out, so one unreadable interface does not abort the list.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.util.Collections
import kotlin.jvm.functions.Function0

class NetworkInterfaceCollector {

    // The collecting block is handed to a method resolved at runtime; reflective failures are unwrapped.
    @Suppress("UNCHECKED_CAST")
    fun getInterfaces(): Outcome<List<InterfaceInfo>, Throwable> {
        val function: () -> List<InterfaceInfo> = { collectInterfaces() }
        try {
            // The cached lookup is tried first; only a miss resolves the method, whose parameters
            // are declared as long, Function0, int and Object.
            val method = (ReflectionCache.getCached(-1526103662)
                ?: ReflectionCache.resolveMethod(
                    View.combineMeasuredStates(0, 0) + 812,
                    Color.blue(0) + 52,
                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                    -713291299,
                    false,
                    "setPivotYN16904",
                    arrayOf<Class<*>>(java.lang.Long.TYPE, Function0::class.java, java.lang.Integer.TYPE, Any::class.java),
                )) as Method
            // A null receiver means a static call, and the arguments must match the declared
            // types; the cast is unchecked.
            return method.invoke(null, 0L, function, 1, null) as Outcome<List<InterfaceInfo>, Throwable>
        } catch (e: Throwable) {
            // Reflective calls wrap thrown errors, so the cause is rethrown when present and the
            // throwable itself otherwise.
            throw e.cause ?: e
        }
    }

    private fun collectInterfaces(): List<InterfaceInfo> =
        Collections.list(NetworkInterface.getNetworkInterfaces())
            .filterNotNull()
            .mapNotNull {
                // Interfaces whose details cannot be read are skipped.
                val outcome: Outcome<InterfaceInfo, Throwable> = try {
                    // isUp can throw SocketException, which lands in Err.
                    Ok(
                        InterfaceInfo(
                            name = it.name,
                            isUp = it.isUp,
                        )
                    )
                } catch (e: Throwable) {
                    Err(e)
                }
                outcome.compress()
            }

    class InterfaceInfo(
        val name: String,
        val isUp: Boolean,
    )
}
