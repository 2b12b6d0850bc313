package com.zenravio.exchange.api

/** Result of one API call. */
sealed interface ApiResult<out T> {
    /** Success with the extracted value. */
    data class Ok<T>(val value: T) : ApiResult<T>

    /** Failure with the error envelope. */
    data class Failed(
        val status: Int,
        val error: String,
        val message: String,
        val code: String? = null,
        val args: List<String> = emptyList(),
    ) : ApiResult<Nothing> {
        /** [message], or [fallback] when the message is blank. */
        fun messageOr(fallback: String): String = message.ifBlank { fallback }
    }

    /** The server could not be reached. */
    data class Unreachable(val reason: String) : ApiResult<Nothing>
}
