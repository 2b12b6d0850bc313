package com.ixrevan.sns.internal.core.common

import com.ixrevan.sns.core.data.listener.SNSCompleteHandler
import com.ixrevan.sns.core.data.listener.SNSInstructionsViewHandler
import com.ixrevan.sns.core.data.listener.TokenExpirationHandler
import java.util.Locale

/**
 * What a launch hands to the SDK's screens: the running session and the host's view handler.
 */
internal object SNSCore {

    /**
     * One launched flow: where the backend is, the token it takes, and who hears of the end.
     */
    class Session(
        val apiUrl: String,
        @Volatile var accessToken: String,
        val tokenExpirationHandler: TokenExpirationHandler?,
        val locale: Locale,
        val completeHandler: SNSCompleteHandler?,
    )

    @Volatile
    var session: Session? = null

    @Volatile
    var instructionsViewHandler: SNSInstructionsViewHandler? = null
}
