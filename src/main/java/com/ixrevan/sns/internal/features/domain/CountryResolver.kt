package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.Document

/**
 * Resolves the country a document is issued by from the applicant's country.
 */
internal fun interface CountryResolver {

    class Resolution(private val country: String) {
        fun country(): String = country
    }

    suspend fun resolve(applicantCountry: String, document: Document): Resolution
}
