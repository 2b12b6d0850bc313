package com.ixrevan.sns.internal.features.data.model.common

/**
 * Applicant fields (name, birth date, document number ...) the backend holds for a document.
 */
internal data class ApplicantData(val fields: Map<String, String>)
