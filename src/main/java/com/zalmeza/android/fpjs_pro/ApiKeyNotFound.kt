package com.zalmeza.android.fpjs_pro

/**
 * The server found no account for the request's API key.
 */
class ApiKeyNotFound(
    requestId: String = "",
    description: String = "API key not found",
) : Error(requestId, description, null) {
    companion object {
        private var callCounter = 0

        /** A plain counter: goes up by one on each call; the callers drop what it returns. */
        @JvmStatic
        fun apiKeyCode(): Int = callCounter++
    }
}
