/*
 * Wraps a payload in a self-describing frame: four marker bytes offset from a random base byte,
 * then random padding, a 7-byte salt, and the payload XORed cyclically with that salt. encrypt()
 * can transform and compress first, and it records that choice in the third marker. decrypt()
 * recognises a frame by the marker offsets, strips padding and salt, and passes the result to the
 * processor only for the compressed marker. An unrecognised frame decrypts to an empty array.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.experimental.xor
import kotlin.random.Random
import kotlin.random.nextUInt

internal class SaltedXorCipher(
    private val transformer: ByteTransformer,
    private val processor: ByteProcessor,
    private val compressed: Boolean,
) : Cipher {
    companion object {}

    override fun encrypt(plain: ByteArray): ByteArray {
        val input = if (this.compressed) this.transformer.transform(plain).compress() else plain
        // If compression yields null, an empty array with no header is returned.
        if (input == null) return ByteArray(0)

        // Both draws fall in 0..126, so the % 128 below leaves the padding length unchanged.
        // Marker sums can overflow a byte: base 120 plus padding 100 stores -36, and subtractBytes
        // wraps this back to 100.
        val uLong1 = Random.nextUInt(127u).toByte()
        val uLong2 = Random.nextUInt(127u).toByte() % 128

        // With base 20, padding 5 and no compression, bytes 0..3 are 20, 23, 27, 25, padding fills
        // 4..8, salt fills 9..15, and the payload starts at 16.
        val uLong2Prim = uLong2 + 4
        val uLong3 = uLong2Prim + 7
        val resultSize = uLong3 + input.size
        val result = ByteArray(resultSize)

        result[0] = uLong1
        result[1] = addBytes(uLong1, 3)
        result[2] = addBytes(uLong1, if (this.compressed) 10 else 7)
        result[3] = addBytes(uLong1, uLong2.toByte())
        val array1 = Random.nextBytes(uLong2.toInt())
        for ((index1, el) in array1.withIndex()) {
            result[4 + index1] = el
        }
        val array2 = Random.nextBytes(7)
        for ((index, el) in array2.withIndex()) {
            result[uLong2Prim + index] = el
        }

        for (index in input.indices) {
            val el = input[index]
            // Payload byte i uses salt byte i % 7, so byte 9 uses salt byte 2; because XOR is its
            // own inverse, decrypt reverses it the same way.
            val saltIndex = index % array2.size
            val salt = array2[saltIndex]
            result[uLong3 + index] = (salt xor el)
        }

        return result
    }

    private fun addBytes(original: Byte, new: Byte): Byte {
        return (original + new).toByte()
    }

    private fun subtractBytes(original: Byte, new: Byte): UInt {
        return ((original - new).toByte()).toUByte().toUInt()
    }

    override fun decrypt(encrypted: ByteArray): ByteArray {
        // Only differences from byte 0 identify a frame, namely 3 in byte 1 and 7 or 10 in byte 2.
        val mode = subtractBytes(encrypted[2], encrypted[0])
        val header = subtractBytes(encrypted[1], encrypted[0])
        val (input, hasEndByte) = if (header == 3u && listOf(7u, 10u).contains(mode)) {
            // The fourth marker gives the padding length, from which the salt start (padding + 4)
            // and the payload start (padding + 11) follow, mirroring encrypt.
            val uLong1Prim = subtractBytes(encrypted[3], encrypted[0]).toInt()
            val uLong1 = uLong1Prim + 4
            val uLong2 = uLong1 + 7
            val array1 = encrypted.copyOfRange(uLong1, uLong2)
            val resultSize = encrypted.size - uLong2
            val input = ByteArray(resultSize)
            val c = (encrypted.size - input.size)
            for (index in input.indices) {
                val saltIndex = index % array1.size
                val salt = array1[saltIndex]
                input[index] = encrypted[c + index] xor salt
            }
            input to (mode == 10u)
        } else {
            ByteArray(0) to false
        }

        // Only a non-empty payload with marker 10 goes to the processor, and a processor failure
        // yields an empty array rather than the raw payload; other frames are returned as decoded.
        return input.takeIf { it.isNotEmpty() }?.takeIf { hasEndByte }?.let {
            this.processor.process(it).orElse(ByteArray(0))
        } ?: input
    }

    // The form the package builds elsewhere: one ConfigBuilder on both sides, uncompressed.
    constructor(builder: ConfigBuilder = ConfigBuilder()) : this(builder, builder, false)
}
