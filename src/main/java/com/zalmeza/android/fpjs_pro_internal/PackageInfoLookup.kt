/*
 * Pairs a package name with its data directory, read from the platform PackageManager; the
 * SafeWithTimeoutProContext argument is not used.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.pm.PackageManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class PackageInfoLookup(
    private val pkgReader: PackageInfoReader,
    private val packageName: String,
) : (SafeWithTimeoutProContext) -> StringPair2 {

    override fun invoke(deps: SafeWithTimeoutProContext): StringPair2 {
        // Both the !! here and getApplicationInfo for an unknown package throw, and nothing here
        // catches either.
        val packageManager = pkgReader.packageManagerOf()!!
        val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        return StringPair2(packageName, appInfo.dataDir)
    }
}
