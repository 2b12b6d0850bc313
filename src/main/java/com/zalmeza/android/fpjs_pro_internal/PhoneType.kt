package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

sealed class PhoneType {

    object None : PhoneType()

    object Gsm : PhoneType()

    object Cdma : PhoneType()

    object Sip : PhoneType()

    companion object {
        @JvmField
        var cachedPid = 0
        @JvmField
        var counter = 0

        // Re-reads the process id on the first call and then once every 9041697 calls.
        @JvmStatic
        fun getPid(): Int {
            // Taken before the increment, so the call that finds counter at 0 is the one that
            // refreshes the pid.
            val remainder = counter % 9041697
            counter++
            if (remainder != 0) return cachedPid
            cachedPid = Process.myPid()
            return cachedPid
        }
    }
}
