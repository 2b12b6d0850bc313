package com.ixrevan.fisherman.impl.provider

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import java.util.UUID

/**
 * Stands in for the device-signal collector (the tree's com.zalmeza.android.fpjs_pro library,
 * which does not build yet): the visitor id is a hash of the device's ANDROID_ID, its build
 * fingerprint and the backend's api key; each call gets a fresh request id. Nothing is sent to
 * info.endpointUrl. The fpjs-backed FingerprintProvider replaces this in FishermanSdkFactory.
 */
internal class DeviceFingerprintProvider(private val context: Context) : FingerprintProvider {

    @SuppressLint("HardwareIds")
    override suspend fun getFingerprint(info: InfoProvider.Info, linkedId: String): Result<FingerprintProvider.FpData> = runCatching {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val signals = listOf(androidId, Build.FINGERPRINT, Build.MANUFACTURER, Build.MODEL, info.apiKey).joinToString("|")
        val digest = MessageDigest.getInstance("SHA-256").digest(signals.toByteArray())
        val visitorId = digest.take(10).joinToString("") { "%02x".format(it) }
        FingerprintProvider.FpData(
            requestId = "${System.currentTimeMillis()}.${UUID.randomUUID().toString().take(6)}",
            visitorId = visitorId,
            linkedId = linkedId,
        )
    }
}
