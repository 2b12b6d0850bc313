package com.ixrevan.fisherman

/**
 * Where the backend is and the access token it takes; simulation marks the captures as test
 * data at the backend.
 */
data class FishermanConfiguration(
    val accessToken: String,
    val baseUrl: String,
    val simulation: Boolean = false,
)
