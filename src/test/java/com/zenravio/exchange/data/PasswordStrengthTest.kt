/*
 * Checks PasswordStrength's levels and reasons, and how ApiResult.Failed is turned into text for
 * the user. Every message is resolved through the Robolectric application context, so the
 * assertions compare against the real string resources.
 */
package com.zenravio.exchange.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.ui.common.line
import com.zenravio.exchange.ui.common.resolve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordStrengthTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Evaluates the password and joins the resolved reasons with "|" so a single assertion can
     * look at all of them.
     */
    private fun said(password: String) =
        PasswordStrength.evaluate(password).reasons.joinToString("|") { it.resolve(context) }

    @Test
    fun missingClassesAreListedUnderOneLineFromResources() {
        // "abcdefgh" has only lowercase letters: it rates Weak, and the missing digits and symbol
        // are both listed.
        val result = PasswordStrength.evaluate("abcdefgh")
        assertEquals(PasswordStrength.Level.Weak, result.level)
        val text = said("abcdefgh")
        assertTrue(text, text.contains(context.getString(R.string.pw_digits)))
        assertTrue(text, text.contains(context.getString(R.string.pw_symbol)))
    }

    @Test
    fun shortPasswordNamesTheMinimumLength() {
        // "a1!b" has four characters, so its only reason is the minimum length, given as "8".
        assertEquals(context.getString(R.string.pw_min_length, "8"), said("a1!b"))
    }

    @Test
    fun acceptablePasswordsCarryTipsUntilStrong() {
        // "abcd123!" rates Medium, and "x123" counts as sequential digits; "Ab1!x7#kq", with upper
        // and lower case, digits and symbols, rates Strong.
        assertEquals(PasswordStrength.Level.Medium, PasswordStrength.evaluate("abcd123!").level)
        assertTrue(PasswordStrength.hasSequentialDigits("x123"))
        assertEquals(PasswordStrength.Level.Strong, PasswordStrength.evaluate("Ab1!x7#kq").level)
    }

    @Test
    fun serverCodeIsSaidInOurWordsOnlyWithEnoughFigures() {
        // A known code whose one figure is supplied is said with srv_bad_code filled with "3".
        val known = ApiResult.Failed(400, "bad_code", "raw", code = "bad_code", args = listOf("3"))
        assertEquals(context.getString(R.string.srv_bad_code, "3"), known.line(R.string.error_network).resolve(context))
        // With no figures, the same code falls back to the given error_network line with the raw
        // server message on a new line.
        val short = known.copy(args = emptyList())
        assertEquals(context.getString(R.string.error_network) + "\nraw", short.line(R.string.error_network).resolve(context))
    }
}
