package com.zalmeza.android.fpjs_pro

/**
 * The base of the errors a request can end with: the request id, a description and the
 * throwable behind it, if any.
 */
open class Error(
    val requestId: String,
    val description: String?,
    val throwable: Throwable?,
) {
    override fun toString(): String = "${javaClass.simpleName}($requestId, $description)"
}
