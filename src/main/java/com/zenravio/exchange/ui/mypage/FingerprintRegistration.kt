package com.zenravio.exchange.ui.mypage

/**
 * 등록할 지문 열쇠의 이름과 공개키다.
 *
 * [toString]은 [publicKey]를 찍지 않고 [alias]만 보인다.
 */
class FingerprintRegistration(
    val alias: String,
    val publicKey: String,
) {
    /**
     * Leaves publicKey out so the string form shows only alias.
     */
    override fun toString(): String = "FingerprintRegistration($alias)"
}
