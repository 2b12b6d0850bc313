/*
 * Turns a certificate chain into one Base64 string wrapped in a FetchResult under a fixed key.
 * Each certificate's encoded bytes get a prefix holding their length. The pieces are joined in
 * chain order, and the whole buffer is encoded. Any exception along the way is caught and reported
 * as an Unknown failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object CertificateHasher {
    private val abstractKey: String = ControlSlots.Slot30.commonValue()

    fun hashCertificates(
        certificatesChain: CertificateChain,
        options: RequestOptions,
    ): FetchResult<String> {
        // Whenever options.silent is false, this returns a Disabled failure without reading the
        // chain.
        if (!options.silent) {
            return FetchResult.Failure(abstractKey, value = null, s = Status.StatusBase.Disabled)
        }
        // Example: certificates of 3 and 5 bytes give 4+3+4+5 = 16 bytes, and the first prefix is
        // 03 00 00 00.
        val result: Outcome<String, Throwable> = runCatching {
            certificatesChain.certificates
                // Get encoded certificates and prepend the encoded length as a little-endian 32-bit integer
                .map { certificate ->
                    val encodedCertificate = certificate.encoded
                    // Size of encoded cert
                    listOf(
                        ByteBuffer.allocate(Int.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(encodedCertificate.size).array(),
                        encodedCertificate
                    )
                }.flatten()
                // Join everything together
                .let { dataList ->
                    ByteBuffer.allocate(dataList.sumOf { it.size }).apply {
                        dataList.forEach { put(it) }
                    }
                }
                // Base64 encode a result
                .let { byteBuffer ->
                    Base64.encodeToString(byteBuffer.array(), Base64.NO_WRAP)
                }
        }.let(ResultConverter::wrap)
        return when (result) {
            is Ok -> FetchResult.Success(abstractKey, result.value)
            is Err -> FetchResult.Failure(abstractKey, value = null, s = Status.StatusBase.Unknown)
        }
    }
}
