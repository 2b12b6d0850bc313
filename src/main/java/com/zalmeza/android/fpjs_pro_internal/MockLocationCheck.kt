/*
 * Reports whether the stored location was mocked, reading whichever flag the running Android
 * version offers.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.os.Build
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

// make a decision on if location is from a mock provider
internal class MockLocationCheck(private val location: Location): (SafeWithTimeoutProContext) -> Boolean {
    override fun invoke(p1: SafeWithTimeoutProContext) = check(p1)

    fun check(
        ctx: SafeWithTimeoutProContext
    ): Boolean {
        // Below Android 12 (S), only the older isFromMockProvider flag applies. From S onward,
        // isMock is read instead.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            location.isFromMockProvider
        } else {
            location.isMock
        }
    }
}
