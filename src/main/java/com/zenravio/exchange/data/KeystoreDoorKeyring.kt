package com.zenravio.exchange.data

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Base64

/**
 * [DoorKeyring] backed by the Android Keystore. Every creating operation can
 * refuse; on any failure create returns null.
 */
class KeystoreDoorKeyring(private val context: Context) : DoorKeyring {

    private fun store(): KeyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }

    /**
     * Generates a new key under the slot that is not [avoid], so the key in
     * the other slot stays untouched. Returns null on any failure, or when a
     * non-biometric door is requested without a screen lock.
     */
    override fun create(kind: DoorKind, avoid: String?): NewDoorKey? {
        return runCatching {
            // This returns from create itself, not just the lambda, since runCatching is inline.
            if (kind != DoorKind.Biometric && !hasScreenLock()) return null // a non-biometric door needs an OS screen lock
            // Two distinct slots, so this never throws; a null avoid picks the first.
            val alias = SLOTS.first { it != avoid }
            val ks = store()
            if (ks.containsAlias(alias)) ks.deleteEntry(alias) // stale same-slot leftover

            val builder = KeyGenParameterSpec
                .Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)

            when (kind) {
                DoorKind.Biometric -> {
                    // Every use needs user authentication (no validity
                    // window), and biometric re-enrollment invalidates the key.
                    builder.setUserAuthenticationRequired(true)
                    builder.setInvalidatedByBiometricEnrollment(true)
                    if (Build.VERSION.SDK_INT >= 30) {
                        // A timeout of 0 means authentication is needed for every single use; this
                        // call exists only from API 30.
                        builder.setUserAuthenticationParameters(
                            0,
                            KeyProperties.AUTH_BIOMETRIC_STRONG,
                        )
                    } else {
                        // Before API 30, a validity of -1 likewise means authentication on every
                        // use.
                        @Suppress("DEPRECATION")
                        builder.setUserAuthenticationValidityDurationSeconds(-1)
                    }
                }
                // Other doors only require the device to be unlocked.
                else -> {
                    // The unlocked-device restriction exists only from API 28; on older devices
                    // these keys carry no such restriction.
                    if (Build.VERSION.SDK_INT >= 28) builder.setUnlockedDeviceRequired(true)
                }
            }

            val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE)
            kpg.initialize(builder.build())
            val publicKey = Base64.getEncoder().encodeToString(
                kpg.generateKeyPair().public.encoded,
            )
            NewDoorKey(alias, publicKey)
        }.getOrNull()
    }

    override fun sign(alias: String, payload: ByteArray): ByteArray? = runCatching {
        // A missing alias or a non-private entry makes sign return null directly.
        val key = store().getKey(alias, null) as? PrivateKey ?: return null
        Signature.getInstance(SIGNATURE).run {
            initSign(key)
            update(payload)
            sign()
        }
    }.getOrNull()

    /** A signature initialised for signing with the key under [alias], or null. */
    override fun signatureFor(alias: String): Signature? = runCatching {
        val key = store().getKey(alias, null) as? PrivateKey ?: return null
        // Returned initialised but with no data yet; the caller feeds the payload and calls sign.
        Signature.getInstance(SIGNATURE).apply { initSign(key) }
    }.getOrNull()

    override fun exists(alias: String): Boolean = runCatching { store().containsAlias(alias) }.getOrDefault(false)

    override fun delete(alias: String) { runCatching { store().deleteEntry(alias) } }

    /**
     * A missing service or any failure counts as no screen lock, so create refuses non-biometric
     * doors.
     */
    override fun hasScreenLock(): Boolean = runCatching {
        (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isDeviceSecure
            ?: false
    }.getOrDefault(false)

    private companion object {
        const val KEYSTORE = "AndroidKeyStore"
        const val SIGNATURE = "SHA256withECDSA"
        // Two slots, so a new key can be created without ever clobbering
        // the live key it is meant to replace.
        val SLOTS = listOf("sjo_exchange_door_a", "sjo_exchange_door_b")
    }
}
