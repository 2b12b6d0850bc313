package com.zalmeza.android.fpjs_pro_internal

/**
 * A read that failed on the network; the mappers report it, directly or as the direct cause, as a
 * Network failure.
 */
internal class NetworkException : Exception()
