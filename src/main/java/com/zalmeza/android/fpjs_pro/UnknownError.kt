package com.zalmeza.android.fpjs_pro

/**
 * The server answered with an error the SDK has no type for, or the SDK failed on its own.
 */
class UnknownError(
    requestId: String = "",
    description: String = "Unknown error",
) : Error(requestId, description, null)
