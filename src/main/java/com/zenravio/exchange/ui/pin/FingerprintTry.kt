package com.zenravio.exchange.ui.pin

/**
 * 지문/얼굴 시도 한 번에 쓰는 봉투: nonce + payload.
 * toString 은 내용을 드러내지 않습니다.
 */
class FingerprintTry(
    val nonce: String,
    val payload: ByteArray,
) {
    /**
     * Fixed text keeps nonce and payload out of logs and string templates.
     */
    override fun toString(): String = "FingerprintTry(***)"
}
