package com.ixrevan.sns.internal.features.data.model.common

/**
 * A doc set type as the backend names it, e.g. "IDENTITY" or "SELFIE".
 */
internal data class DocumentType(private val value: String) {
    fun value(): String = value
    override fun toString(): String = value
}
