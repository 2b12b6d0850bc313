package com.ixrevan.sns.core.data.listener

/**
 * Called off the main thread when the backend rejects the access token; returns a fresh token,
 * or null when none can be had (the flow then ends).
 */
interface TokenExpirationHandler {
    fun onTokenExpired(): String?
}
