package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.Document

/**
 * The id document types (e.g. "PASSPORT") accepted for a document from a country.
 */
internal fun interface DocumentTypesProvider {
    suspend fun getTypes(document: Document, country: String): List<String>
}
