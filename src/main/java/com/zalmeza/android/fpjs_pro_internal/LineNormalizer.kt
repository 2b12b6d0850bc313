/*
 * Cleans a list of text lines and wraps it as a tagged FetchResult. wrapLines first runs
 * splitLines on an Ok input, so an exception during cleanup turns into an Err. It then maps Ok to
 * Success and any Err to an Unknown failure that carries no throwable.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.text.Regex

internal object LineNormalizer {

    private val tag: String = ControlSlots.LinesTagSlot.value()

    init {
        Bootstrap.Hook.ensureInitialized()
        Bootstrap.Hook.ensureInitialized()
    }

    @JvmStatic
    fun wrapLines(result: Outcome<List<String>, Throwable>): FetchResult<List<String>> {
        // An Err input skips cleanup and reaches the same Failure branch as a cleanup error.
        val normalized = when (result) {
            is Ok -> splitLines(result.value)
            is Err -> result
        }

        return when (normalized) {
            is Ok -> FetchResult.Success(tag, normalized.value)
            is Err -> FetchResult.Failure(tag, null, Status.StatusBase.Unknown)
        }
    }

    // Cleans every entry, drops blank lines, re-joins them and removes duplicates; any failure becomes an Err.
    private fun splitLines(data: List<String>): Outcome<List<String>, Throwable> {
        return try {
            Ok(
                data
                    .map { line ->
                        line
                            .replace(Regex(ControlSlots.NimbusSlot.value()), ControlSlots.PrairieSlot.value())
                            .lines()
                            .filterNot { it.isBlank() }
                            .joinToString(ControlSlots.ControlSlot21.value())
                    }
                    .distinct()
            )
        } catch (e: Throwable) {
            Err(e)
        }
    }
}
