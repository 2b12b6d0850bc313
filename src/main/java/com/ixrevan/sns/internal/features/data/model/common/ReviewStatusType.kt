package com.ixrevan.sns.internal.features.data.model.common

/**
 * The applicant's review status at the backend.
 */
internal enum class ReviewStatusType(val value: String) {
    Init("init"),
    Pending("pending"),
    Completed("completed");

    companion object {
        fun of(value: String?): ReviewStatusType = entries.firstOrNull { it.value == value } ?: Init
    }
}
