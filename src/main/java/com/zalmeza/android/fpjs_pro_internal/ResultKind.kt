/*
 * Four singleton states; the sealed parent lets when expressions be exhaustive.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class ResultKind {
    object PendingKind : ResultKind()
    object Idle : ResultKind()
    object Done : ResultKind()
    object Stopped : ResultKind()
}
