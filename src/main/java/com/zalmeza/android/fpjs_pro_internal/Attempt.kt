package com.zalmeza.android.fpjs_pro_internal

/** The callers' other name for an [Outcome] of a single read. */
internal typealias Attempt<T, E> = Outcome<T, E>
