package com.ixrevan.sns.internal.features.domain.documents

/**
 * A document fully defined: issuing country, id document type and its sides.
 */
internal data class DocumentInfo(
    val country: String,
    val type: String,
    val sideness: Sideness,
) {
    enum class Sideness { ONE_SIDED, TWO_SIDED }
}
