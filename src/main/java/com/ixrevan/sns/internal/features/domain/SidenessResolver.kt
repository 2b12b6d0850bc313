package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.domain.documents.DocumentInfo

/**
 * How many sides of a document type from a country are captured.
 */
internal fun interface SidenessResolver {
    suspend fun resolve(document: Document, country: String, idDocType: String): DocumentInfo.Sideness
}
