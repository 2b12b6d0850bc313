package com.zenravio.exchange.api

import java.math.BigDecimal
import java.math.BigInteger

/**
 * A USDE amount (2 implied decimals), held exactly as an integer count of hundredths in a
 * BigInteger; no floating point is involved.
 */
@JvmInline
value class Usde(val units: BigInteger) : Comparable<Usde> {

    override fun compareTo(other: Usde): Int = units.compareTo(other.units)
    operator fun plus(other: Usde): Usde = Usde(units.add(other.units))
    operator fun minus(other: Usde): Usde = Usde(units.subtract(other.units))

    /** Exact integer string of hundredths for the wire, with a leading '-' when negative. */
    fun wire(): String = units.toString()

    /**
     * The displayed amount with grouped thousands, e.g. "1,813,440.00" or "-24.00".
     * One BigInteger divide + remainder, no floating point.
     */
    fun display(): String {
        // Sign is taken before abs so that units -5 still shows "-0.05"; the whole part alone
        // would read 0 and lose it.
        val negative = units.signum() < 0
        val abs = units.abs()
        val whole = abs.divide(HUNDRED).toString()
        // Taken on the absolute value, so cents is always 0..99; units -2400 gives whole "24",
        // cents 0, shown as "-24.00".
        val cents = abs.mod(HUNDRED).toInt()
        // Groups from the right: "1813440" reversed is "0443181", chunked to "044,318,1", reversed
        // back to "1,813,440".
        val grouped = whole.reversed().chunked(3).joinToString(",").reversed()
        return (if (negative) "-" else "") + grouped + "." + cents.toString().padStart(2, '0')
    }

    /**
     * The displayed amount with its asset symbol: "5,000.00 USDE". [display] stays the bare
     * decimal for any place that needs the number alone.
     */
    fun withSymbol(): String = display() + " " + SYMBOL

    /**
     * The raw amount without thousands separators, e.g. "86.00", for editable fields; the grouped
     * [display] is for read-only presentation. Exact — BigDecimal string conversion, no float.
     */
    fun plain(): String = decimal().toPlainString()

    /** The exact decimal value — never a floating-point round trip. */
    fun decimal(): BigDecimal = BigDecimal(units, 2)

    /**
     * String templates therefore carry the symbol, not the wire integer.
     */
    override fun toString(): String = withSymbol()

    /** A normalized text entry: the accepted amount, or why it isn't one. */
    sealed interface Input {
        data class Ok(val amount: Usde) : Input
        data class Invalid(val error: InputError) : Input
    }

    enum class InputError { Empty, NotANumber, TooManyDecimals }

    companion object {
        const val SYMBOL = "USDE"

        val ZERO: Usde = Usde(BigInteger.ZERO)
        private val HUNDRED = BigInteger.valueOf(100)

        fun ofUnits(units: Long): Usde = Usde(BigInteger.valueOf(units))

        /** A wire value: an optional '-' and a 1-19 digit magnitude. */
        private val WIRE = Regex("-?[0-9]{1,19}")

        /** Parse a wire value exactly; null on anything that is not a clean integer. */
        fun parseWire(text: String?): Usde? = text?.takeIf { WIRE.matches(it) }?.let { Usde(BigInteger(it)) }

        /** The value in hundredths; null when it is not a whole number of hundredths. Never throws. */
        fun ofDecimal(value: BigDecimal): Usde? =
            runCatching { Usde(value.movePointRight(2).toBigIntegerExact()) }.getOrNull()

        /**
         * Parse user-typed text into a Usde amount. Never throws: garbage classifies, it does not crash.
         * A typed ".5" means 0.50 and a typed "5." means 5.00.
         */
        fun parseInput(text: String): Input {
            val t = text.trim()
            // A lone "." matches TYPED, so it is classed as Empty here rather than read as zero.
            if (t.isEmpty() || t == ".") return Input.Invalid(InputError.Empty)
            // TYPED has no sign, so "-5" is NotANumber.
            if (!TYPED.matches(t)) return Input.Invalid(InputError.NotANumber)
            if (t.substringAfter('.', "").length > 2) return Input.Invalid(InputError.TooManyDecimals)
            // ".5" becomes "0.5", giving 50 units; "5." gives 500 units.
            val amount = ofDecimal(BigDecimal(if (t.startsWith(".")) "0$t" else t))
                ?: return Input.Invalid(InputError.NotANumber)
            return Input.Ok(amount)
        }

        /**
         * Sanitize the text typed into an amount field: digits and at most one '.' survive, in
         * order; every other character is dropped.
         */
        fun filterTyping(text: String): String = buildString {
            var dot = false
            for (c in text) when {
                c.isDigit() -> append(c)
                // A second '.' is dropped: "1.2.3" becomes "1.23".
                c == '.' && !dot -> { append(c); dot = true }
            }
        }

        /** As [filterTyping] but cut at 2 decimal places, for the cents entry fields. */
        fun filterTypingCents(text: String): String {
            val filtered = filterTyping(text)
            val dot = filtered.indexOf('.')
            // Truncates, never rounds: "12.345" becomes "12.34".
            return if (dot >= 0 && filtered.length - dot - 1 > 2) filtered.substring(0, dot + 3) else filtered
        }

        /** Digits, optionally with one fractional part: "5", "5.5", "5.50", "5.", ".5". */
        private val TYPED = Regex("[0-9]*\\.?[0-9]*")
    }
}
