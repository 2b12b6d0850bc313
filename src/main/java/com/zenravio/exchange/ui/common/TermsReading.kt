package com.zenravio.exchange.ui.common

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Per-document reading state: the scroll state and whether the document's end has been seen.
 * A screen that shows two documents holds one of these for each.
 */
@Stable
class TermsReading {
    /** Each caller needs its OWN scroll state: two boxes sharing one would scroll together. */
    val scroll = ScrollState(0)

    /** Whether the user has seen this document's end. */
    var readToEnd by mutableStateOf(false)
        /**
         * Only see changes it; callers can read the flag but not set it.
         */
        private set

    /** Records an observation of whether the document can still scroll forward. */
    internal fun see(canScrollForward: Boolean) {
        // The prior value is passed so the result can depend on what was already seen.
        readToEnd = termsReadToEnd(readToEnd, canScrollForward)
    }
}

/**
 * Whether a document counts as read to its end: once seen, it stays read; otherwise it is read
 * when it can no longer scroll forward (which is also true of a document short enough to fit).
 */
internal fun termsReadToEnd(prev: Boolean, canScrollForward: Boolean): Boolean =
    prev || !canScrollForward
