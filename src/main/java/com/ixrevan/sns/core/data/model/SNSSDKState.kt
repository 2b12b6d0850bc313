package com.ixrevan.sns.core.data.model

/**
 * Where the applicant stands when the flow ends, from the backend's review status.
 */
sealed class SNSSDKState {
    object Initial : SNSSDKState() {
        override fun toString() = "Initial"
    }

    object Incomplete : SNSSDKState() {
        override fun toString() = "Incomplete"
    }

    object Pending : SNSSDKState() {
        override fun toString() = "Pending"
    }

    object Approved : SNSSDKState() {
        override fun toString() = "Approved"
    }

    object Rejected : SNSSDKState() {
        override fun toString() = "Rejected"
    }

    data class Failed(val message: String) : SNSSDKState()
}
