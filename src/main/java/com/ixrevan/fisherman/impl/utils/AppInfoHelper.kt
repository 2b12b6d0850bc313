package com.ixrevan.fisherman.impl.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import java.security.MessageDigest

/**
 * Reads the host app's signing key: a SHA-256 hash of the first signer and which API gave it.
 */
internal object AppInfoHelper {

    class AppSignature(private val hash: String?, private val source: String?) {
        fun signatureHash(): String? = hash
        fun signatureSource(): String? = source
    }

    /**
     * Null when the package manager gives no signature at all.
     */
    fun getAppSignature(context: Context): AppSignature? = runCatching {
        val pm = context.packageManager
        val (signatures, source) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            info.signingInfo?.apkContentsSigners to "signing_info"
        } else {
            @Suppress("DEPRECATION")
            val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            info.signatures to "signatures"
        }
        signatures?.firstOrNull()?.let { AppSignature(hash(it), source) }
    }.getOrNull()

    private fun hash(signature: Signature): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }
}
