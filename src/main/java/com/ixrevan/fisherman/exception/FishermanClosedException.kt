package com.ixrevan.fisherman.exception

/**
 * The SDK instance was closed before the call.
 */
class FishermanClosedException : IllegalStateException("FishermanSDK instance is closed")
