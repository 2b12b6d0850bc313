package com.zalmeza.android.fpjs_pro_internal

/** The name RequestDispatcherKt gives the holder of the string-pair list. */
internal typealias ListValue = TimedListValue
