package com.ixrevan.sns.core.data.model

/**
 * A document the host app already knows the applicant will use, so the flow need not ask:
 * its type (e.g. "PASSPORT") and, optionally, its country (ISO alpha-3).
 */
data class SNSDocumentDefinition(
    val idDocType: String,
    val country: String? = null,
)
