package com.zalmeza.android.fpjs_pro_internal

/** The name RequestDispatcherKt gives the Int holder, whose value it maps to its toString() text. */
internal typealias MappedValue = IntValue
