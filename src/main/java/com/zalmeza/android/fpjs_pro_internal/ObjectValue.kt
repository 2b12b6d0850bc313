package com.zalmeza.android.fpjs_pro_internal

/** The name RequestDispatcherKt gives the boot-id holder: read as an Any, never rejected. */
internal typealias ObjectValue = KeyValue
