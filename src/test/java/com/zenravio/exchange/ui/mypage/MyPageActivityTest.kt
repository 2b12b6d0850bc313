/*
 * Tests MyPageActivity, launched on its own, against the stub. Each test creates a member with a
 * per-instance id, signs in through HttpLoginApi as the login screen does, opens the session,
 * launches the screen and passes its password gate. Screen and dialog buttons are told apart by
 * whether a dialog is among their ancestors. Tests drive profile copy, wallet proof, password
 * change, referral joining, the OTP notice, the PIN door and withdrawal, checking results on
 * screen and in the stub's records.
 */
package com.zenravio.exchange.ui.mypage

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenravio.exchange.Fresh
import com.zenravio.exchange.R
import com.zenravio.exchange.TestBackend
import com.zenravio.exchange.ui.await
import com.zenravio.exchange.ui.shown
import com.zenravio.exchange.ui.waitFor
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.SessionMember
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.otp.OtpEnrollActivity
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.keystore.TestKeyStore

/** My page on the real MyPageActivity (opened from the menu) against the exchange stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyPageActivityTest {
    @get:Rule(order = -2)
    val ui = Fresh.freeUiDispatcher

    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A getter, so each use reads whatever TestBackend.stub holds at that moment.
     */
    private val stub get() = TestBackend.stub
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so every test gets its own id, such as mp12346x.
     */
    private val id = "mp${seq.incrementAndGet()}x"
    /**
     * Set only by open; end checks initialization because a test can fail before launching.
     */
    private lateinit var scenario: ActivityScenario<MyPageActivity>
    private lateinit var activity: MyPageActivity

    /** A fresh phone: no session, an empty keystore (the stand-in) and a screen lock. */
    @Before
    fun fresh() {
        Fresh.process()
        // Installed after the process reset, so the reset does not undo it.
        TestKeyStore.install()
    }

    /** The screen ends with its test, so it keeps no composition running into the next. */
    @After
    fun end() {
        // Closing the scenario stops the screen's composition before the next test.
        if (::scenario.isInitialized) scenario.close()
        ExchangeSession.close()
    }

    private fun s(res: Int, vararg args: Any) = context.getString(res, *args)
    /**
     * Matches an editable node carrying the label, so plain text with the same words is skipped.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /**
     * With dialog false the button must have no dialog ancestor, so a screen button is never
     * confused with a dialog button of the same text.
     */
    private fun button(text: String, dialog: Boolean): SemanticsNodeInteraction =
        compose.onNode(hasText(text) and hasClickAction() and if (dialog) hasAnyAncestor(isDialog()) else !hasAnyAncestor(isDialog()))
    /**
     * Screen buttons may sit below the visible area, so they are scrolled to first; dialog buttons
     * are clicked directly.
     */
    private fun tap(text: String) = button(text, false).performScrollTo().performClick()
    private fun tapInDialog(text: String) = button(text, true).performClick()

    /** Signs [id] in as the login screen does and opens my page from the menu, passing its gate. */
    private fun open(otp: Boolean = true, wallet: String? = null, gate: String? = PW) {
        // The member is created here rather than in fresh, so each test can choose OTP and wallet.
        stub.createMember(id, PW, otp = otp, wallet = wallet)
        val login = HttpLoginApi()
        val a = runBlocking {
            val first = (login.login(id, PW) as ApiResult.Ok).value
            // When OTP is required, the second step uses the stub's current code with the ticket
            // from the first.
            if (!first.otpRequired) first else (login.loginOtp(first.otpTicket!!, stub.otpCode(id)) as ApiResult.Ok).value
        }
        // Opens the session with the token, the member summary and the password ticket, as the
        // login screen would.
        ExchangeSession.open(a.token!!, a.member?.let { SessionMember(it.memberId, it.grade, it.otpRegistered) }, a.passwordTicket)
        scenario = ActivityScenario.launch(Intent(context, MyPageActivity::class.java))
        scenario.onActivity { activity = it }
        // The gate must be up before typing into its field.
        compose.waitFor(s(R.string.mypage_gate_title))
        // A null gate leaves the dialog open for the test to try passwords itself.
        gate?.let { pass(it) }
    }

    private fun pass(password: String) {
        field(s(R.string.mypage_gate_field)).performTextReplacement(password)
        tapInDialog(s(R.string.mypage_gate_confirm))
        // Only the right password waits for the account section. A wrong one returns at once so
        // the refusal can be checked.
        if (password == PW) compose.waitFor(s(R.string.mypage_account))
    }

    @Test
    fun wrongPasswordIsRefusedThenProfileShowsAndAddressCopies() {
        // "0x" plus ten copies of ab12 gives a 42-character address.
        val wallet = "0x" + "ab12".repeat(10)
        open(wallet = wallet, gate = null)
        pass("wrong-pass1")
        // Either the server's text or the app's own wrong-password string counts as the refusal.
        compose.await { compose.shown("Wrong password") || compose.shown(s(R.string.mypage_gate_wrong)) }
        assertTrue(!compose.shown(s(R.string.mypage_account)))
        pass(PW)
        assertTrue(compose.shown(id) && compose.shown("$id@example.com") && compose.shown(wallet))
        tap(s(R.string.mypage_copy))
        compose.waitFor(s(R.string.mypage_copied))
        // The copy must put the wallet address first on the system clipboard.
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals(wallet, clip?.getItemAt(0)?.text.toString())
    }

    @Test
    fun walletAddressIsRegisteredThroughTheProof() {
        open(wallet = null)
        val wallet = "0x" + "cd34".repeat(10)
        tap(s(R.string.mypage_wallet_register))
        field(s(R.string.mypage_address_field)).performTextReplacement(wallet)
        tapInDialog(s(R.string.mypage_address_register))
        compose.waitFor(s(R.string.mypage_address_signing))
        // Finishes the proof at the stub under the id it holds as pending for this member.
        stub.completeAddressProof(stub.pendingProofId(id)!!)
        // The next poll finds it registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        compose.waitFor(s(R.string.mypage_address_registered))
        tapInDialog(s(R.string.close))
        compose.waitFor(wallet)
    }

    @Test
    fun passwordChangeKeepsTheLocalRuleThenChanges() {
        open()
        tap(s(R.string.mypage_change_password))
        field(s(R.string.password_change_current)).performTextReplacement(PW)
        // "a1!b" has 4 characters, short of the 8 in the error text below, so the screen refuses
        // it and the stub keeps the old password.
        field(s(R.string.password_new)).performTextReplacement("a1!b")
        field(s(R.string.password_confirm)).performTextReplacement("a1!b")
        tapInDialog(s(R.string.password_change_submit))
        compose.waitFor(s(R.string.password_err_short, 8))
        field(s(R.string.password_new)).performTextReplacement(NEW_PW)
        field(s(R.string.password_confirm)).performTextReplacement(NEW_PW)
        tapInDialog(s(R.string.password_change_submit))
        compose.waitFor(s(R.string.mypage_password_changed))
        // The stub keeps the password as set, so a direct comparison proves the change reached it.
        assertEquals(NEW_PW, stub.member(id).password)
    }

    @Test
    fun referralCodeJoinsAtOnce() {
        val master = "ma${seq.incrementAndGet()}x"
        stub.createMember(master, PW, grade = "MASTER")
        open()
        // Types the master's referral code from its partner record. In the master's default mode,
        // the join takes effect at once and the grade becomes SPECIAL.
        field(s(R.string.mypage_join_master_hint)).performScrollTo().performTextReplacement(stub.member(master).partner!!.referralCode)
        tap(s(R.string.mypage_join_master_action))
        compose.waitFor(s(R.string.mypage_referral_special_now))
        assertEquals("SPECIAL", stub.member(id).grade)
    }

    @Test
    fun referralCodeSendsAJoinRequest() {
        val master = "ma${seq.incrementAndGet()}x"
        stub.createMember(master, PW, grade = "MASTER")
        // MANUAL mode turns the same join into a request, so exactly one request id appears at the
        // master.
        stub.member(master).partner!!.mode = "MANUAL"
        open()
        field(s(R.string.mypage_join_master_hint)).performScrollTo().performTextReplacement(stub.member(master).partner!!.referralCode)
        tap(s(R.string.mypage_join_master_action))
        compose.waitFor(s(R.string.mypage_referral_sent))
        assertEquals(1, stub.joinRequestIds(master).size)
    }

    @Test
    fun otpNoticeLeadsToTheCardThatOpensEnrollment() {
        open(otp = false)
        compose.waitFor(s(R.string.otp_required_notice))
        tapInDialog(s(R.string.otp_required_ok))
        tap(s(R.string.mypage_otp_register))
        // The enrollment start is read from the activity's own shadow, since the card starts it
        // from the activity.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OtpEnrollActivity::class.java.name, next.component?.className)
    }

    @Test
    fun pinDoorIsMadeAndRemovedBySwitchingToOtp() {
        open()
        // None means this phone holds no door yet.
        compose.waitFor(s(R.string.signin_method_this_none))
        tap(s(R.string.signin_method_pin))
        // The PIN is typed twice; both fields must match for registration.
        field(s(R.string.door_pin_field)).performTextReplacement("802461")
        field(s(R.string.door_pin_confirm)).performTextReplacement("802461")
        tapInDialog(s(R.string.door_register))
        compose.waitFor(s(R.string.signin_method_this_pin))
        // The stub's doors show a PIN door for this member after registration.
        assertTrue(stub.doors.values.any { it.member.loginId == id && it.kind == "PIN" })
        tap(s(R.string.signin_method_otp))
        compose.waitFor(s(R.string.switch_to_otp_title))
        // Confirming the switch removes the PIN door and offers the OTP door. Choosing later
        // leaves the phone with none, which the final check confirms at the stub.
        tapInDialog(s(R.string.switch_confirm))
        compose.waitFor(s(R.string.door_otp_title))
        tapInDialog(s(R.string.door_later))
        compose.waitFor(s(R.string.signin_method_this_none))
        assertTrue(stub.doors.values.none { it.member.loginId == id && it.kind == "PIN" })
    }

    @Test
    fun withdrawalClosesTheAccountAndGoesToLogin() {
        open()
        tap(s(R.string.withdraw_membership_open))
        field(s(R.string.withdraw_membership_password)).performTextReplacement(PW)
        field(s(R.string.withdraw_membership_reason)).performTextReplacement("Moving away")
        tapInDialog(s(R.string.withdraw_membership_submit))
        // The stub's status is awaited first, then the screen's finish.
        compose.await("withdrawn") { stub.member(id).status == "WITHDRAWN" }
        // Frames pass while the screen reacts.
        compose.await("finished") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); activity.isFinishing }
        // The screen closes into LoginActivity with the session cleared.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(null, ExchangeSession.token())
    }

    companion object {
        const val PW = "Ab1!x7#kq"
        const val NEW_PW = "Zq9@w3%Lm"
        /**
         * Seeded from the current second modulo 100,000: a count ending in 12345 makes the first
         * id mp12346x.
         */
        private val seq = AtomicInteger((System.currentTimeMillis() / 1000 % 100_000).toInt())
    }
}
