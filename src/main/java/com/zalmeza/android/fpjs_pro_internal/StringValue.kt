package com.zalmeza.android.fpjs_pro_internal

/** The name RequestDispatcherKt gives the process-details string holder; an empty string is rejected. */
internal typealias StringValue = ProcessValue
