package com.ixrevan.fisherman

/**
 * What a capture gives the host: the id the backend saved the fingerprint under.
 */
data class FishermanFingerprint(val value: String)
