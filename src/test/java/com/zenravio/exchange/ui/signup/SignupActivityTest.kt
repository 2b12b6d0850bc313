/*
 * Drives the real sign-up screen under Robolectric through ID checks, password rules, e-mail
 * codes, KYC, referrer codes and filing, and asserts both the on-screen text and the member
 * records the test backend keeps. Each test gets its own ID and e-mail from the shared counter, so
 * members made by earlier tests never collide with it. The private helpers wait for a label before
 * typing or tapping, because the screen updates only after backend replies come in. verifyEmail
 * reads the mailed code back from the backend, and fillForm builds on it by setting the KYC
 * verdict before the address is verified.
 */
package com.zenravio.exchange.ui.signup

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ixrevan.sns.core.presentation.SNSActivity
import com.zenravio.exchange.Fresh
import com.zenravio.exchange.R
import com.zenravio.exchange.TestBackend
import com.zenravio.exchange.ui.await
import com.zenravio.exchange.ui.shown
import com.zenravio.exchange.ui.waitFor
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpSignupApi
import com.zenravio.exchange.api.SignupForm
import com.zenravio.exchange.api.SignupKycStatus
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import stubs.sns.SnsBackend

/** Sign-up on the real SignupActivity against the exchange stand-in (and the KYC SDK's). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignupActivityTest {
    /**
     * Order -2 places this rule outside the compose rule, so it is in effect before the activity
     * starts and until after it closes.
     */
    @get:Rule(order = -2)
    val ui = Fresh.freeUiDispatcher

    @get:Rule
    val compose = createAndroidComposeRule<SignupActivity>()
    /**
     * A getter, so TestBackend.stub is read on each use rather than stored with the test instance.
     */
    private val stub get() = TestBackend.stub
    /**
     * The counter is shared by all instances, so every test has a distinct ID: with the counter at
     * 12345, this is "su12346x".
     */
    private val id = "su${seq.incrementAndGet()}x"
    private val email = "$id@mail.test"

    @Before
    fun fresh() = Fresh.process()

    /**
     * Strings come from the running activity, so they match the text the screen actually shows.
     */
    private fun s(res: Int, vararg args: Any) = compose.activity.getString(res, *args)
    /**
     * Finds the editable field that shows the label, scrolls it into view, then replaces its whole
     * text rather than adding to it.
     */
    private fun type(label: String, value: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(value)
    /**
     * Waits for the text before looking it up; callers pass scroll = false for dialog buttons.
     */
    private fun tap(text: String, scroll: Boolean = true) =
        compose.apply { waitFor(text) }.onNodeWithText(text).apply { if (scroll) performScrollTo() }.performClick()

    private fun checkId(value: String) {
        type(s(R.string.signup_id), value)
        tap(s(R.string.signup_check_id))
    }

    private fun sendCode(address: String = email) {
        type(s(R.string.signup_email), address)
        tap(s(R.string.signup_email_send))
    }

    /** Sends the code and types what the stand-in mailed; a full code confirms itself. */
    private fun verifyEmail() {
        sendCode()
        // Both conditions are needed: the code must already be recorded for the address and the
        // code field must be showing before anything is typed, which also makes the !! below safe.
        compose.await { stub.lastEmailCode(email) != null && compose.shown("0000") }
        type("0000", stub.lastEmailCode(email)!!)
        compose.waitFor(s(R.string.signup_email_verified))
    }

    /** ID checked, password twice, e-mail verified (KYC as [kyc] decided before). */
    private fun fillForm(kyc: String?) {
        // The verdict is set before verification, so the status read after verification already
        // reflects it.
        kyc?.let { stub.kycResult(email, it) }
        checkId(id)
        // Waits for the availability reply before the passwords are typed.
        compose.waitFor(s(R.string.signup_id_available))
        type(s(R.string.signup_password), PW)
        type(s(R.string.signup_password_again), PW)
        verifyEmail()
        // The address's KYC status is read once it is verified.
        kyc?.let { compose.waitFor(s(kycLine(SignupKycStatus.valueOf(it)))) }
    }

    @Test
    fun idCheckSaysRuleTakenAndAvailable() {
        // A two-character ID gets the ID rule message.
        checkId("ab")
        compose.waitFor(s(R.string.signup_id_rule))
        // The counter also gives an ID that no other test uses, which this test then registers as
        // taken.
        val taken = "taken${seq.incrementAndGet()}"
        stub.createMember(taken, PW)
        checkId(taken)
        compose.waitFor(s(R.string.signup_id_taken))
        checkId(id)
        compose.waitFor(s(R.string.signup_id_available))
    }

    @Test
    fun passwordMeterRulesAndRepeat() {
        // Eight letters and no digit should rate as weak and keep the rule line visible.
        type(s(R.string.signup_password), "abcdefgh")
        compose.waitFor(s(R.string.signup_strength_weak))
        assertTrue(compose.shown(s(R.string.signup_password_rule)))
        type(s(R.string.signup_password), PW)
        compose.waitFor(s(R.string.signup_strength_strong))
        assertFalse(compose.shown(s(R.string.signup_password_rule)))
        // The repeat differs from PW by one trailing character.
        type(s(R.string.signup_password_again), "$PW?")
        compose.waitFor(s(R.string.signup_password_mismatch))
        type(s(R.string.signup_password_again), PW)
        compose.await { !compose.shown(s(R.string.signup_password_mismatch)) }
    }

    @Test
    fun emailCodeCountsDownExpiresAndIsSentAgain() {
        sendCode()
        // The countdown must be running before the clock moves, and the first code must already be
        // out so it can be compared later.
        compose.waitFor("9:5")
        val first = stub.lastEmailCode(email)
        // Moves Robolectric's system clock 11 minutes ahead, past the under-ten-minute countdown
        // shown above.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11))
        compose.waitFor(s(R.string.signup_code_expired_detail))
        tap(s(R.string.signup_email_resend_expired))
        // Waits for a code that differs from the first one, so the code typed next is the resent
        // one.
        compose.await { stub.lastEmailCode(email) != first && compose.shown("0000") }
        type("0000", stub.lastEmailCode(email)!!)
        compose.waitFor(s(R.string.signup_email_verified))
    }

    @Test
    fun addressInUseOffersAnotherAddress() {
        // Registers a member with this address first, so sending the code brings up the in-use
        // dialog.
        stub.createMember(id, PW, email = email)
        sendCode()
        compose.waitFor(s(R.string.signup_email_in_use_title))
        tap(s(R.string.signup_email_in_use_reenter), scroll = false)
        // The dialog must be gone and the address must be cleared from the field.
        compose.await { !compose.shown(s(R.string.signup_email_in_use_title)) && !compose.shown(email) }
    }

    @Test
    fun kycOpensTheSdkAndItsStatusIsRead() {
        verifyEmail()
        tap(s(R.string.signup_kyc_upload))
        // peekNextStartedActivity leaves the recorded start in place; nextStartedActivity below
        // then takes it.
        compose.await { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val sdk = shadowOf(compose.activity).nextStartedActivity
        assertEquals(SNSActivity::class.java.name, sdk.component?.className)
        // The applicant leaves the SDK after sending; the provider is reviewing.
        stub.kycResult(email, "UNDER_REVIEW")
        // Creates the SDK activity from the captured intent, then finishes and destroys it, so the
        // signup screen is expected to show the under-review status set just above.
        Robolectric.buildActivity(SNSActivity::class.java, sdk).create().apply { get().finish() }.destroy()
        compose.waitFor(s(R.string.signup_kyc_under_review))
        stub.kycResult(email, "VERIFIED")
        tap(s(R.string.signup_kyc_refresh))
        compose.waitFor(s(R.string.signup_kyc_verified))
    }

    @Test
    fun rejectedKycAsksForManualReview() {
        fillForm("REJECTED")
        compose.waitFor(s(R.string.signup_kyc_rejected))
        tap(s(R.string.signup_kyc_manual_review))
        compose.waitFor(s(R.string.signup_review_title))
        // Checks the backend record as well as the screen.
        assertEquals("MANUAL_REVIEW", stub.member(id).application)
        tap(s(R.string.signup_leave), scroll = false)
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun referrerCodeIsOptionalCheckedAndJoinsOnApproval() {
        val master = "mast${seq.incrementAndGet()}"
        stub.createMember(master, PW, grade = "MASTER")
        fillForm("VERIFIED")
        // This refusal is checked against literal English text, not a string resource.
        type(s(R.string.signup_referrer), "NOPE0000")
        tap(s(R.string.signup_submit))
        compose.await { compose.shown("No partner uses this referral code.") }
        type(s(R.string.signup_referrer), stub.member(master).partner!!.referralCode)
        tap(s(R.string.signup_submit))
        compose.waitFor(s(R.string.signup_done_title))
        assertTrue(compose.shown(s(R.string.signup_application_approved)))
        // The new member is linked to the master only after approval, which VERIFIED KYC gives at
        // submit.
        assertEquals(stub.memberId(master), stub.member(id).masterId)
    }

    @Test
    fun applyUnderKycReviewIsFiled() {
        fillForm("UNDER_REVIEW")
        tap(s(R.string.signup_submit))
        compose.waitFor(s(R.string.signup_filed_title))
        assertTrue(compose.shown(s(R.string.signup_application_kyc_review)))
        assertEquals("KYC_REVIEW", stub.member(id).application)
    }

    @Test
    fun blockedApplyNamesTheMissingItem() {
        // Only the password is filled, so the dialog should name the ID as the first missing item.
        type(s(R.string.signup_password), PW)
        tap(s(R.string.signup_submit))
        compose.waitFor(s(R.string.signup_missing_title))
        assertTrue(compose.shown(s(R.string.signup_err_id_required)))
        tap(s(R.string.ok), scroll = false)
        compose.await { !compose.shown(s(R.string.signup_missing_title)) }
    }

    @Test
    fun existingApplicationShowsItsStatusAndSignInOnceApproved() {
        // Filed earlier (KYC under review) through the app's sign-up api.
        stub.kycResult(email, "UNDER_REVIEW")
        // Files the first application through the app's own API class, with no UI involved.
        val api = HttpSignupApi()
        runBlocking {
            // The cast throws if sending fails; the value is the verification ID, which both later
            // calls take.
            val code = (api.sendEmailCode(email) as ApiResult.Ok).value.verificationId
            api.verifyEmailCode(code, stub.lastEmailCode(email)!!)
            // The referrer is null and the manual review flag is false, so the filing depends on
            // the KYC verdict set above.
            assertTrue(api.signup(SignupForm(id, PW, email, code, null, false)) is ApiResult.Ok)
        }
        // Back with the same address: the application is on file.
        verifyEmail()
        // The line is formatted with the ID filed above, which shows that the stored application
        // was found by its address.
        compose.waitFor(s(R.string.signup_application_id, id))
        stub.kycResult(email, "VERIFIED")
        tap(s(R.string.signup_kyc_refresh))
        compose.waitFor(s(R.string.signup_application_sign_in))
        tap(s(R.string.signup_application_sign_in))
        assertTrue(compose.activity.isFinishing)
    }

    companion object {
        const val PW = "Ab1!x7#kq"
        /**
         * The seed is the current second count mod 100000; for example, 1700000123 s gives 123.
         * This makes IDs from separate runs unlikely to repeat.
         */
        private val seq = AtomicInteger((System.currentTimeMillis() / 1000 % 100_000).toInt())

        @BeforeClass
        @JvmStatic
        fun backends() {
            TestBackend.stub // listening before the first screen calls it
            // Runs once before any activity starts and sets sns.apiUrl to the address returned by
            // SnsBackend().start().
            System.setProperty("sns.apiUrl", SnsBackend().start())
        }
    }
}
