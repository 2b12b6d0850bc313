package com.zenravio.exchange.api

/**
 * The customer-center guide, with Korean and English texts.
 */
data class CustomerCenterGuide(
    val version: Int,
    val contactKo: String,
    val hoursKo: String,
    val bodyKo: String,
    val contactEn: String,
    val hoursEn: String,
    val bodyEn: String,
    val effectiveAt: Long?,
) {
    /** The Korean texts for "ko", the English ones otherwise. */
    fun inLanguage(language: String): GuideText =
        if (language.trim().lowercase() == KOREAN)
            /**
             * The input is trimmed and lowercased, so " KO " selects Korean; anything else,
             * including empty, gets English.
             */
            GuideText(contactKo, hoursKo, bodyKo)
        else
            GuideText(contactEn, hoursEn, bodyEn)

    /**
     * Keep this lowercase, since it is compared against the lowercased input.
     */
    companion object { const val KOREAN = "ko" }
}
