/*
 * Stands in for the device's Android Keystore, which Robolectric lacks: a java.security Provider
 * named "AndroidKeyStore" offering KeyStore "AndroidKeyStore" and KeyPairGenerator "EC". The
 * generator takes the app's KeyGenParameterSpec (alias, curve; the authentication and unlocked-device
 * restrictions are accepted and not enforced) and keeps the EC P-256 key pair in memory under its
 * alias; the key store finds, lists and deletes them. Signing uses the JVM's own SHA256withECDSA on
 * the kept private key, so data/KeystoreDoorKeyring and KeystoreAutoKeyring run unchanged.
 * Tests call install() (e.g. in @Before): it registers the provider, empties the kept keys (a fresh
 * device) and, under Robolectric, marks the device as having a screen lock (doors other than the
 * fingerprint need one); install(screenLock = false) leaves the device without one.
 */
package stubs.keystore

import android.app.KeyguardManager
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object TestKeyStore {
    const val NAME = "AndroidKeyStore"

    /** The kept key pairs by alias (the device's keystore). */
    val keys: MutableMap<String, KeyPair> = ConcurrentHashMap()

    fun install(screenLock: Boolean = true) {
        val current = Security.getProvider(NAME)
        if (current !is KeyStoreProvider) {
            if (current != null) Security.removeProvider(NAME)
            Security.addProvider(KeyStoreProvider())
        }
        keys.clear()
        runCatching {
            val keyguard = RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            shadowOf(keyguard).setIsDeviceSecure(screenLock)
        }
    }

    class KeyStoreProvider : Provider(NAME, "1.0", "In-memory stand-in for the Android Keystore") {
        init {
            put("KeyStore.$NAME", Store::class.java.name)
            put("KeyPairGenerator.EC", Generator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.private
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the KeyPairGenerator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the KeyPairGenerator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("no certificates")
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class Generator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("initialize with a KeyGenParameterSpec")

        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val s = params as? KeyGenParameterSpec ?: throw IllegalArgumentException("not a KeyGenParameterSpec: $params")
            val curve = (s.algorithmParameterSpec as? ECGenParameterSpec)?.name ?: "secp256r1"
            require(curve in setOf("secp256r1", "prime256v1", "P-256")) { "only P-256: $curve" }
            spec = s
        }

        override fun generateKeyPair(): KeyPair {
            val s = spec ?: throw IllegalStateException("not initialized")
            // The JVM's own EC generator (never this provider, which comes last and is skipped).
            val jvm = Security.getProviders("KeyPairGenerator.EC").first { it.name != NAME }
            val pair = KeyPairGenerator.getInstance("EC", jvm).apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
            keys[s.keystoreAlias] = pair
            return pair
        }
    }
}
