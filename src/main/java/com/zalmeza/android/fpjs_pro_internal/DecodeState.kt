package com.zalmeza.android.fpjs_pro_internal

/**
 * The cursor a string decoder hands to its reflected helpers: [index] is the char being worked
 * on, [offset] where the decoder started.
 */
internal class DecodeState {
    @JvmField
    var index = 0

    @JvmField
    var offset = 0
}

/** The callers' other name for [DecodeState]. */
internal typealias IndexHolder = DecodeState
