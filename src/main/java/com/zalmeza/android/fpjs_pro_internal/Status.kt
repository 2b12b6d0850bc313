/*
 * Status codes form a sealed hierarchy: Ready is 0, and each failure kind under StatusBase has its
 * own negative value from -1 to -10.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class Status(open val value: Int) {
    /**
     * Making value final here means no nested object can override the value it passes in.
     */
    sealed class StatusBase(final override val value: Int) : Status(value) {
        data object Unknown : StatusBase(-1)
        data object Failed : StatusBase(-2)
        data object Cancelled : StatusBase(-3)
        data object TimedOut : StatusBase(-4)
        data object Network : StatusBase(-5)
        data object Blocked : StatusBase(-6)
        data object Denied : StatusBase(-7)
        data object Unavailable : StatusBase(-8)
        data object Disabled : StatusBase(-9)
        data object LocalDisk : StatusBase(-10)
    }
    data object Ready : Status(0)
}
