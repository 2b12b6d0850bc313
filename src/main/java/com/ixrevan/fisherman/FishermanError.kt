package com.ixrevan.fisherman

import com.ixrevan.fisherman.exception.FishermanClosedException

/**
 * Why an SDK call failed; the cause is kept for the host's own logs.
 */
sealed class FishermanError(open val cause: Throwable) {
    data class Closed(override val cause: FishermanClosedException) : FishermanError(cause)
    data class InitializationFailure(override val cause: Throwable) : FishermanError(cause)
    data class FingerprintFailure(override val cause: Throwable) : FishermanError(cause)
}
