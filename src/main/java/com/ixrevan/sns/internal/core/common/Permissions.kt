package com.ixrevan.sns.internal.core.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.ixrevan.sns.internal.core.presentation.android.Permission

internal fun isPermissionGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * A special permission is a system setting the user turns on, not a runtime grant.
 */
internal fun isSpecialPermissionGranted(context: Context, type: Permission.Special.Type): Boolean = when (type) {
    Permission.Special.Type.NFC -> NfcAdapter.getDefaultAdapter(context)?.isEnabled == true
}

/**
 * Opens the system settings, where special permissions are turned on.
 */
internal fun openSettings(activity: Activity) {
    activity.startActivity(Intent(Settings.ACTION_SETTINGS))
}

/**
 * Opens this app's page in the system settings, where refused permissions are granted.
 */
internal fun openAppSettings(activity: Activity) {
    activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
    )
}
