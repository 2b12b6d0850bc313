package com.ixrevan.fisherman

/**
 * Takes the SDK's failures to where they are looked at; report is fire-and-forget for the caller.
 */
fun interface ErrorReporter {
    suspend fun report(message: String, throwable: Throwable)
}
