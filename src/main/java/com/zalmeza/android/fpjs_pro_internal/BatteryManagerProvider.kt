package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.BatteryManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

/**
 * Looks up the platform BatteryManager. BatteryInfoProvider.dispatch supplies a Context, and
 * getSystemService on that Context yields the manager. The SafeWithTimeoutProContext argument only
 * fits the function type and is never read.
 */
internal class BatteryManagerProvider(private val batteryInfoProvider: BatteryInfoProvider) :
    (SafeWithTimeoutProContext) -> BatteryManager? {

    override fun invoke(context: SafeWithTimeoutProContext): BatteryManager? {
        return getBatteryManager(context)
    }

    fun getBatteryManager(@Suppress("UNUSED_PARAMETER") context: SafeWithTimeoutProContext): BatteryManager? {
        // Application context supplied by the outer provider
        val firstArg = DispatchArgs.next()
        val secondArg = DispatchArgs.next()
        // The cast to a non-null Context throws if dispatch returns null or something that is not
        // a Context.
        val appContext = BatteryInfoProvider.dispatch(
            2118540089, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -2118540086, secondArg,
            DispatchArgs.next()
        ) as Context
        // The safe cast returns null instead of throwing when the service is missing or of another
        // type.
        return appContext.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
    }
}
