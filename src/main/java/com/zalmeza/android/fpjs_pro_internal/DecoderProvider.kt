package com.zalmeza.android.fpjs_pro_internal

/**
 * Would turn an encoded table entry back into bytes with the given cipher; hidden strings are not
 * decoded in this tree, so [decode] throws.
 */
internal class DecoderProvider(private val cipher: Cipher) {

    fun decode(encoded: ByteArray): ByteArray = throw UnsupportedOperationException("hidden strings are not decoded")

    companion object {
        private val shared: DecoderProvider by lazy {
            val configBuilder = ConfigBuilder()
            DecoderProvider(SaltedXorCipher(configBuilder, configBuilder, false))
        }

        @JvmStatic
        fun getInstance(): DecoderProvider = shared
    }
}
