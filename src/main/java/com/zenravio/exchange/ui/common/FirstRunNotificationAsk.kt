package com.zenravio.exchange.ui.common

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * On first composition, asks [FirstRunNotificationAsk.process] whether to request
 * POST_NOTIFICATIONS for this SDK level and current grant, and launches the system
 * permission request if so. Below API 33 the permission counts as granted.
 */
@Composable
fun FirstRunNotificationPermission() {
    val context = LocalContext.current
    // The launcher is registered during composition, before the effect can launch it. The request
    // result is ignored.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { /* result is not used here */ }
    LaunchedEffect(Unit) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the check and pass granted as true.
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
        if (FirstRunNotificationAsk.process.take(Build.VERSION.SDK_INT, granted)) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

/**
 * Decides whether to ask for POST_NOTIFICATIONS: only from API 33, where it is a runtime
 * permission, only while it is not granted, and at most once per instance, so [process] asks at
 * most once in the life of the process however often the screen is composed.
 */
class FirstRunNotificationAsk {
    private var asked = false

    /** True the first time the permission should be asked; false ever after. */
    fun take(sdk: Int, granted: Boolean): Boolean {
        // Below API 33 or already granted, nothing is asked and the one ask is kept for later.
        if (asked || granted || sdk < Build.VERSION_CODES.TIRAMISU) return false
        asked = true
        return true
    }

    companion object {
        /** The ask shared by the whole process. */
        val process = FirstRunNotificationAsk()
    }
}
