package com.zalmeza.android.fpjs_pro_internal

/**
 * The failed side of a [ResultValue], holding what stopped the operation: the same type as [Err].
 */
internal typealias Error<E> = Err<E>
