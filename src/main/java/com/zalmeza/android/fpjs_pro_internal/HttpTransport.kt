/*
 * Declares the single request call that HttpClient implements; onStart and onEnd default to
 * no-ops, so callers may omit them.
 */
package com.zalmeza.android.fpjs_pro_internal

internal interface HttpTransport {
    fun request(
        deviceInfo: DeviceInfoSource,
        connectTimeout: Int?,
        readTimeout: Int?,
        onStart: () -> Unit = {},
        onEnd: () -> Unit = {},
    ): ByteHolder
}
