package com.zalmeza.android.fpjs_pro

/**
 * The request got no answer from the server.
 */
class NetworkError(
    requestId: String = "",
    description: String = "Network error",
) : Error(requestId, description, null)
