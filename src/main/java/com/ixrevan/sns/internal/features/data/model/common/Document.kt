package com.ixrevan.sns.internal.features.data.model.common

/**
 * One document the applicant has to give, with where it stands at the backend.
 */
internal data class Document(
    val type: DocumentType,
    val isSubmitted: Boolean,
    val isRejected: Boolean,
)
