/*
 * Reads the permissions a package requests and pairs each name with its request flags, reducing
 * any missing input or failure to a bare Err(Unit).
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.pm.PackageManager

class PackagePermissionReader(
    private val packageManager: PackageManager?,
    private val packageName: String?
) {

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    fun getPermissions(): Outcome<Map<String, Int>, Unit> {
        val safePackageManager = packageManager ?: return Err(Unit)
        val safePackageName = packageName ?: return Err(Unit)
        val outcome = ResultConverter.wrap(runCatching {
            // Each !! turns a missing package info or array into an exception that runCatching
            // captures.
            val packageInfo = safePackageManager.getPackageInfo(safePackageName, PackageManager.GET_PERMISSIONS)!!
            val requestedPermissions = packageInfo.requestedPermissions!!
            val permissionsFlags = packageInfo.requestedPermissionsFlags!!

            // Names and flags are paired by index, so unequal lengths are treated as a failure
            // instead of letting zip drop the extras.
            if (requestedPermissions.size != permissionsFlags.size) {
                throw IllegalStateException()
            }

            requestedPermissions
                .toList()
                .zip(permissionsFlags.toList())
                .filter { it.first != null }
                .toMap()
        })
        return when (outcome) {
            is Ok -> outcome
            is Err -> Err(Unit)
        }
    }

}
