package com.zalmeza.android.fpjs_pro_internal

/** The name RequestDispatcherKt gives the holder of a Long. */
internal typealias NumberValue = EndTimeValue
