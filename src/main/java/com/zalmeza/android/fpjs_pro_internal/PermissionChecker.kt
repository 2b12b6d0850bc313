/*
 * Reports which location permissions the app holds, as PermissionState values. The grant checks
 * run in a collector lambda that is handed to a static method found through ReflectionCache, and
 * the Outcome that method returns is passed through orDefault with an empty list as the fallback.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.lang.reflect.Method

class PermissionChecker(
    private val context: Context
) {
    fun getPermissions(): List<PermissionState> {
        // The collector ignores its context argument and only reads grant state.
        val collector: (SafeWithTimeoutProContext) -> List<PermissionState> = { _ ->
            buildList {
                // Fine location adds Fallback and coarse adds Coarse, so with both granted the
                // list is Fallback then Coarse, and with neither it is empty.
                if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    add(PermissionState.Fallback)
                }
                if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    add(PermissionState.Coarse)
                }
            }
        }
        // Runs the collector through a reflectively resolved wrapper.
        val outcome = try {
            // The cache is read first and the method is resolved only on a miss; the parameter
            // types must match the six arguments given to invoke below.
            val method = (ReflectionCache.getCached(1891373281) ?: ReflectionCache.resolveMethod(
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 812,
                TextUtils.getOffsetAfter("", 0) + 52,
                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                13211822,
                false, "", arrayOf<Class<*>>(
                    Long::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!, Function1::class.java,
                    Int::class.javaPrimitiveType!!, Any::class.java
                )
            )) as Method
            // The cast is unchecked, so a result of another type fails only when the outcome is
            // used.
            @Suppress("UNCHECKED_CAST")
            method.invoke(null, 0L, false, false, collector, 7, null) as Outcome<List<PermissionState>, *>
        } catch (e: Throwable) {
            // Reflection wraps errors from the target in InvocationTargetException, so the cause
            // is rethrown; throwables without a cause are rethrown as they are.
            throw e.cause ?: e
        }
        return outcome.orDefault(emptyList())
    }

    private fun hasPermission(permission: String): Boolean {
        // Anything other than PERMISSION_GRANTED counts as not held.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
