package com.zalmeza.android.fpjs_pro_internal

/** The name RequestDispatcherKt gives the text holder SignalRegistry builds from the audio provider; an empty string is rejected. */
internal typealias TextHolder = TextResult
