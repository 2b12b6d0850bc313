package com.ixrevan.sns.internal.features.domain

/**
 * Tells whether a country (ISO alpha-3, or null for none given) can be used for a document.
 */
internal fun interface CountryValidator {
    fun isValidCountry(country: String?): Boolean
}
