package com.zenravio.exchange.ui.common

/**
 * Finds the phone numbers written inside a text.
 *
 * The rule is just this — **a run that is digits, optionally joined by spaces,
 * dots, or dashes, optionally in brackets, optionally behind a `+`, counting
 * from [MIN_DIGITS] to [MAX_DIGITS] digits.**
 */
object PhoneNumbers {

    /** The fewest digits a run needs to count as a phone number. */
    const val MIN_DIGITS = 7

    /** The most digits a run may have to count as a phone number. */
    const val MAX_DIGITS = 15

    /**
     * The candidate shape. Digits, then any mix of digits and the separators
     * people write numbers with — spaces, dots, dashes, brackets — optionally
     * behind a `+`. Matching is then judged by digit count, not by how cleanly
     * it was punctuated.
     */
    private val CANDIDATE = Regex("""\+?\(?\d+\)?(?:[ .\-]?\(?\d+\)?)*""")

    /**
     * Every number in order. `text` is the number as written, for
     * screen; `dial` is it stripped to what a dialer wants.
     */
    fun find(text: String): List<PhoneNumber> =
        CANDIDATE.findAll(text)
            .filter { match -> match.value.count { it.isDigit() } in MIN_DIGITS..MAX_DIGITS }
            .map { match ->
                PhoneNumber(
                    range = match.range,
                    text = match.value,
                    // `+` is kept: it is what makes a number dialable from anywhere.
                    dial = match.value.filter { it.isDigit() || it == '+' },
                )
            }
            .toList()
}
