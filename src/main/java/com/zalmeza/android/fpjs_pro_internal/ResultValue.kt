package com.zalmeza.android.fpjs_pro_internal

/**
 * An [Outcome] that is either [Ok] or [Err], so a when over the two is exhaustive.
 */
sealed class ResultValue<out V, out E> : Outcome<V, E>()
