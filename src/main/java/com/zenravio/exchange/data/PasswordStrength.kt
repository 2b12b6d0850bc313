package com.zenravio.exchange.data

import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.Line

/** Client-side password strength grading: Weak is unacceptable, Medium and Strong are
 *  acceptable, with Medium carrying recommendations. */
object PasswordStrength {

    enum class Level {
        Weak, Medium, Strong;

        val acceptable: Boolean
            get() = this != Weak
    }

    data class Result(val level: Level, val reasons: List<Line>)

    /** A run of this many digits at consecutive ascending/descending/equal codes is
     *  "sequential". */
    const val SEQUENTIAL_RUN = 3

    const val MIN_LENGTH = 8

    fun evaluate(password: String): Result {
        // Empty returns no reasons, so no list of missing classes is shown for it.
        if (password.isEmpty()) return Result(Level.Weak, emptyList())

        var upper = 0; var lower = 0; var digit = 0; var symbol = 0
        var i = 0
        while (i < password.length) {
            val cp = password.codePointAt(i)
            // Advancing by code point counts a surrogate pair once, in one class.
            i += Character.charCount(cp)
            // The first matching class wins. Whitespace counts in no class, and letters with no
            // case count as symbols.
            when {
                Character.isUpperCase(cp) -> upper++
                Character.isLowerCase(cp) -> lower++
                Character.isDigit(cp) -> digit++
                !Character.isWhitespace(cp) -> symbol++
            }
        }

        // Required: each missing character class, listed under one line.
        val missing = buildList {
            // A letter of either case is enough here; mixing case is only a tip below.
            if (upper + lower == 0) add(Line.Ours(R.string.pw_letters))
            if (digit == 0) add(Line.Ours(R.string.pw_digits))
            if (symbol == 0) add(Line.Ours(R.string.pw_symbol))
        }
        if (missing.isNotEmpty()) {
            return Result(Level.Weak, listOf(Line.OursOf(R.string.pw_include, listOf(Line.Listed(missing)))))
        }
        // Required: minimum length, counted in code points.
        if (password.codePointCount(0, password.length) < MIN_LENGTH) {
            // Checked after the classes, so a short password that lacks a class reports only the
            // missing classes. "8" must match MIN_LENGTH.
            return Result(Level.Weak, listOf(Line.OursWith(R.string.pw_min_length, listOf("8"))))
        }

        // Acceptable below — surface recommendations as soft tips.
        val tips = buildList {
            if (symbol < 2) add(Line.Ours(R.string.pw_two_symbols))
            if (upper == 0 || lower == 0) add(Line.Ours(R.string.pw_mix_case))
            if (hasSequentialDigits(password)) add(Line.Ours(R.string.pw_sequential))
        }
        // Strong needs two or more symbols, both cases and no digit run; "Abcdefg1!" has one
        // symbol, so it is Medium.
        return if (tips.isEmpty()) Result(Level.Strong, emptyList()) else Result(Level.Medium, tips)
    }

    /**
     * True if the digits form a run of [SEQUENTIAL_RUN]+ at once: all ascending, all
     * descending, or all equal — over *consecutive* password characters that are both
     * digits. A non-digit breaks the run.
     */
    fun hasSequentialDigits(password: String): Boolean {
        // Ascending, descending and equal runs are tracked by separate counters.
        var asc = 1; var desc = 1; var eq = 1
        // Each counter holds the current run length, so 1 means a single digit.
        for (i in 1 until password.length) {
            val a = password[i - 1]; val b = password[i]
            if (!(Character.isDigit(a) && Character.isDigit(b))) {
                asc = 1; desc = 1; eq = 1; continue
            }
            // Char minus Char gives the code difference, so a wrap does not chain: in "901", 9 to
            // 0 is -9 and resets.
            when (b - a) {
                1 -> { asc++; desc = 1; eq = 1 }   // e.g. 1234
                -1 -> { desc++; asc = 1; eq = 1 }  // e.g. 4321
                0 -> { eq++; asc = 1; desc = 1 }   // e.g. 222
                else -> { asc = 1; desc = 1; eq = 1 }
            }
            // In "a123" the ascending count reaches 3 at '3'.
            if (asc >= SEQUENTIAL_RUN || desc >= SEQUENTIAL_RUN || eq >= SEQUENTIAL_RUN) return true
        }
        return false
    }
}
