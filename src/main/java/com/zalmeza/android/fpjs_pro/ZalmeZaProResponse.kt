package com.zalmeza.android.fpjs_pro

/**
 * The server's answer to one request: the request id and the visitor id of this device.
 */
data class ZalmeZaProResponse(
    val requestId: String,
    val visitorId: String,
)
