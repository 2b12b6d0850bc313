package com.zalmeza.android.fpjs_pro_internal

/**
 * Turns an encoded table entry back into bytes with the given cipher.
 */
internal class DecoderProvider(private val cipher: Cipher) {

    fun decode(encoded: ByteArray): ByteArray = cipher.decrypt(encoded)

    companion object {
        private val shared: DecoderProvider by lazy {
            val configBuilder = ConfigBuilder()
            DecoderProvider(SaltedXorCipher(configBuilder, configBuilder, false))
        }

        @JvmStatic
        fun getInstance(): DecoderProvider = shared
    }
}
