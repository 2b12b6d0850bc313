package com.zalmeza.android.fpjs_pro_internal

/**
 * A location permission the app holds, as [PermissionChecker] lists them: Fallback for fine
 * location, Coarse for coarse location.
 */
sealed class PermissionState {
    object Fallback : PermissionState()
    object Coarse : PermissionState()
}
