/*
 * Builds a FishermanSDK by putting the app's identity into SdkInfo and passing it to
 * FishermanSdkFactory together with the caller's context, configuration and token-expiry handler.
 * The identity is the package name plus the signing-key hash and source, and the hash and source
 * are null when getAppSignature returns null.
 */
@file:JvmName("FishermanSDKBuilder")

package com.ixrevan.fisherman

import android.content.Context
import com.ixrevan.fisherman.impl.FishermanSdkFactory
import com.ixrevan.fisherman.impl.utils.AppInfoHelper
import com.ixrevan.fisherman.impl.utils.SdkInfo

fun FishermanSDK.Companion.create(
    applicationContext: Context,
    configuration: FishermanConfiguration,
    tokenExpirationHandler: FishermanTokenExpirationHandler
): FishermanSDK {
    val signature = AppInfoHelper.getAppSignature(applicationContext)

    return FishermanSdkFactory.create(
        SdkInfo(
            sdkVersion = "1.4.0",
            bridgeVersion = "1.4.0",
            appId = applicationContext.packageName,
            appKeyHash = signature?.signatureHash(),
            appKeySource = signature?.signatureSource(),
        ),
        applicationContext,
        configuration,
        tokenExpirationHandler,
    )
}
