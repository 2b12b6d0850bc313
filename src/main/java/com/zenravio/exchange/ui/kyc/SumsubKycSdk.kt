/*
 * Adapts the vendor SDK to KycSdk: each launch builds a new SDK instance from the token, the
 * app-language locale and two handlers, then starts it. Expired tokens are renewed through the
 * caller's renewToken.
 */
package com.zenravio.exchange.ui.kyc

import android.app.Activity
import com.zenravio.exchange.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.data.listener.SNSCompleteHandler
import com.ixrevan.sns.core.data.listener.TokenExpirationHandler
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.data.model.SNSSDKState

/** Drives Sumsub's SDK with the given access token. */
class SumsubKycSdk(private val activity: Activity) : KycSdk {
    override fun launch(accessToken: String, renewToken: () -> String, onClosed: () -> Unit) {
        val sdk = SNSMobileSDK.Builder(activity)
            .withAccessToken(
                accessToken,
                object : TokenExpirationHandler {
                    /** Sumsub pulls a fresh token through this. */
                    override fun onTokenExpired(): String = renewToken()
                },
            ).withLocale(sdkLocale(activity.getString(R.string.app_language)))
            .withCompleteHandler(
                object : SNSCompleteHandler {
                    // Result and state are ignored, so finishing and abandoning both reach
                    // onClosed.
                    override fun onComplete(result: SNSCompletionResult, state: SNSSDKState) {
                        // Posting to the UI thread means onClosed runs there whichever thread
                        // calls this handler.
                        activity.runOnUiThread { onClosed() }
                    }
                },
            ).build()
        sdk.launch()
    }
}
