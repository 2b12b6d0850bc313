package com.ixrevan.fisherman

/**
 * Called off the main thread when the backend rejects the access token; returns a fresh one,
 * or null when none can be had.
 */
fun interface FishermanTokenExpirationHandler {
    fun onTokenExpired(): String?
}
