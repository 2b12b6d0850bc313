package com.ixrevan.fisherman.impl.utils

/**
 * Who is calling the backend: the SDK versions and the host app with its signing key hash.
 */
internal data class SdkInfo(
    val sdkVersion: String,
    val bridgeVersion: String,
    val appId: String,
    val appKeyHash: String?,
    val appKeySource: String?,
)
