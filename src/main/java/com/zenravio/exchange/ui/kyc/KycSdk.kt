package com.zenravio.exchange.ui.kyc

import java.util.Locale

/**
 * The seam around the KYC vendor SDK, so the screen knows nothing of the vendor behind it.
 */
interface KycSdk {
    /**
     * Starts the vendor's capture flow for [accessToken]. [renewToken] fetches a fresh token
     * the vendor asks for if the one it was given expires mid-flow. [onClosed] fires once the
     * applicant finishes (or abandons) the vendor's own screens.
     */
    fun launch(accessToken: String, renewToken: () -> String, onClosed: () -> Unit)
}

/**
 * Maps the app language to the SDK locale: Korean for "ko", English otherwise.
 */
internal fun sdkLocale(appLanguage: String): Locale =
    if (appLanguage == "ko") Locale("ko") else Locale.ENGLISH
