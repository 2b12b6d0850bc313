package com.ixrevan.sns.core

import android.app.Activity
import android.content.Intent
import com.ixrevan.sns.core.data.listener.SNSCompleteHandler
import com.ixrevan.sns.core.data.listener.TokenExpirationHandler
import com.ixrevan.sns.core.presentation.SNSActivity
import com.ixrevan.sns.internal.core.common.SNSCore
import java.util.Locale

/**
 * One configured verification flow. Built with [Builder]; [launch] opens the SDK's own screens
 * over the given activity.
 */
class SNSMobileSDK private constructor(
    private val activity: Activity,
    private val session: SNSCore.Session,
) {

    /**
     * apiUrl defaults to the vendor's backend; the "sns.apiUrl" system property points it
     * elsewhere (a local stand-in in tests).
     */
    class Builder @JvmOverloads constructor(
        private val activity: Activity,
        private val apiUrl: String = System.getProperty("sns.apiUrl") ?: DEFAULT_API_URL,
    ) {
        private var accessToken: String? = null
        private var tokenExpirationHandler: TokenExpirationHandler? = null
        private var locale: Locale = Locale.getDefault()
        private var completeHandler: SNSCompleteHandler? = null

        fun withAccessToken(accessToken: String, onTokenExpiration: TokenExpirationHandler): Builder = apply {
            this.accessToken = accessToken
            this.tokenExpirationHandler = onTokenExpiration
        }

        fun withLocale(locale: Locale): Builder = apply {
            this.locale = locale
        }

        fun withCompleteHandler(handler: SNSCompleteHandler): Builder = apply {
            this.completeHandler = handler
        }

        fun build(): SNSMobileSDK {
            val token = requireNotNull(accessToken) { "An access token is required: call withAccessToken" }
            return SNSMobileSDK(activity, SNSCore.Session(apiUrl, token, tokenExpirationHandler, locale, completeHandler))
        }
    }

    /**
     * Opens the flow; a flow launched before is replaced.
     */
    fun launch() {
        SNSCore.session = session
        activity.startActivity(Intent(activity, SNSActivity::class.java))
    }

    companion object {
        const val DEFAULT_API_URL = "https://api.ixrevan.com/"
    }
}
