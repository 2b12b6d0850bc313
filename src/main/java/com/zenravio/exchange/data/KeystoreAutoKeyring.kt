package com.zenravio.exchange.data

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Base64

/**
 * [AutoKeyring] backed by the Android Keystore. Any failure yields null,
 * false or no effect instead of an exception.
 */
internal class KeystoreAutoKeyring : AutoKeyring {

    /**
     * The AndroidKeyStore instance must be loaded with a null parameter before any lookup.
     */
    private fun store(): KeyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }

    /**
     * Generates a new signing key under the slot that is not [avoid], so the
     * key in the other slot stays untouched. Returns null on any failure.
     */
    override fun create(avoid: String?): NewDoorKey? {
        return runCatching {
            // SLOTS holds two distinct names, so this never throws; a null or unknown avoid picks
            // the first slot.
            val alias = SLOTS.first { it != avoid }
            val ks = store()
            // The live key is never in this slot, since its slot was excluded above.
            if (ks.containsAlias(alias)) ks.deleteEntry(alias) // stale same-slot leftover

            val spec = KeyGenParameterSpec
                .Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .build() // no user-authentication restriction — opens without a prompt
            val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE)
            kpg.initialize(spec)
            // For an EC key this is the X.509 SubjectPublicKeyInfo encoding that NewDoorKey
            // expects.
            val publicKey = Base64.getEncoder().encodeToString(kpg.generateKeyPair().public.encoded)
            NewDoorKey(alias, publicKey)
        }.getOrNull()
    }

    override fun sign(alias: String, payload: ByteArray): ByteArray? = runCatching {
        // This return leaves sign itself, so a missing alias yields null.
        val key = store().getKey(alias, null) as? PrivateKey ?: return null
        Signature.getInstance(SIGNATURE).run {
            initSign(key)
            update(payload)
            sign()
        }
    }.getOrNull()

    override fun exists(alias: String): Boolean = runCatching { store().containsAlias(alias) }.getOrDefault(false)

    override fun delete(alias: String) { runCatching { store().deleteEntry(alias) } }

    private companion object {
        const val KEYSTORE = "AndroidKeyStore"
        const val SIGNATURE = "SHA256withECDSA"
        // Two slots so a new key can be created without clobbering the live
        // one. A new key always takes the slot the current door isn't in.
        val SLOTS = listOf("sjo_exchange_auto_a", "sjo_exchange_auto_b")
    }
}
