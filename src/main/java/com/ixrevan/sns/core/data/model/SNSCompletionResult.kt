package com.ixrevan.sns.core.data.model

/**
 * How the flow ended: the applicant went through it, or it stopped on an error.
 */
sealed class SNSCompletionResult {
    object SuccessTermination : SNSCompletionResult() {
        override fun toString() = "SuccessTermination"
    }

    data class AbnormalTermination(val exception: Throwable? = null) : SNSCompletionResult()
}
