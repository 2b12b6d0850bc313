package com.ixrevan.sns.internal.features.data.model.common.remote.response

/**
 * One form field as the backend describes it: its key and its value or label.
 */
internal data class FieldResponse(
    val name: String,
    val value: String? = null,
)
