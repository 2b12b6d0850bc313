/*
 * Runs LoginActivity, launched by the compose rule, against the stub backend through the sign-in
 * jobs: plain sign-in, the OTP step, OTP reset by email, server errors, suspension, automatic
 * sign-in across a new start, and the OTP bridge. Fresh.process runs before and after each test so
 * sessions and stores start empty. The helpers fill the form by label text. next waits for the
 * started screen and consumes it, so each call sees only the following start.
 */
package com.zenravio.exchange.ui.login

import android.Manifest
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.dalronix.otpbridge.OtpCodeBridge
import com.zenravio.exchange.Fresh
import com.zenravio.exchange.Fresh.PASSWORD
import com.zenravio.exchange.Fresh.until
import com.zenravio.exchange.R
import com.zenravio.exchange.TestBackend
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.data.AutoSignIn
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.OtpAuto
import com.zenravio.exchange.ui.mypage.MyPageActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.keystore.TestKeyStore
import stubs.otp.OtpCodeApp

/** The launcher's sign-in jobs against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    /**
     * Order -2 wraps the compose rule, so the dispatcher is set before LoginActivity launches.
     */
    @get:Rule(order = -2)
    val ui = Fresh.freeUiDispatcher

    /** This phone allows notices already: the form's first-run ask (once a JVM) is not what these tests check. */
    @get:Rule(order = -3)
    val notices = TestRule { base, _ ->
        object : Statement() {
            // With order -3 this rule is outermost, so the permission is granted before the
            // compose rule launches the form.
            override fun evaluate() {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
                base.evaluate()
            }
        }
    }

    /**
     * The rule launches LoginActivity before each test, so the form is on screen without an
     * explicit launch.
     */
    @get:Rule
    val compose = createAndroidComposeRule<LoginActivity>()
    private val stub = TestBackend.stub
    /**
     * A getter, so the application is read from the activity only after the rule has launched it.
     */
    private val app get() = compose.activity.application

    /**
     * The same reset runs on both sides of each test, so nothing a test leaves behind reaches the
     * next.
     */
    @Before
    @After
    fun fresh() = Fresh.process()

    /**
     * Each call yields a new login id with prefix lg, created at the stub with the shared
     * password.
     */
    private fun member(otp: Boolean = false) = Fresh.loginId("lg").also { stub.createMember(it, PASSWORD, otp = otp) }

    private fun str(id: Int) = compose.activity.getString(id)

    private fun signIn(id: String, password: String = PASSWORD, auto: Boolean = false) {
        compose.onNodeWithText(str(R.string.login_id)).performTextInput(id)
        compose.onNodeWithText(str(R.string.login_password)).performTextInput(password)
        // The automatic sign-in option is ticked before the sign-in button is pressed.
        if (auto) compose.onNodeWithText(str(R.string.login_auto_sign_in)).performClick()
        compose.onNodeWithText(str(R.string.login_sign_in)).performClick()
    }

    /** The screen the app went on to (waits for it). */
    private fun next(): Intent {
        // Peeking leaves the intent in place while waiting; only the final line consumes it.
        until { compose.waitForIdle(); shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** Waits until the screen shows [text]. */
    private fun shows(text: String) = until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun signInGoesOnToTheScreenPostLoginRoutePicks() {
        signIn(member())
        // A first sign-in (and a member without OTP) lands on My page.
        assertEquals(MyPageActivity::class.java.name, next().component?.className)
        // A token shows the session was opened as well as the screen started.
        assertNotNull(ExchangeSession.token())
    }

    @Test
    fun otpStepTakesTheAuthenticatorsCode() {
        val id = member(otp = true)
        signIn(id)
        shows(str(R.string.otp_title))
        // No session yet: the password alone must not open one when OTP is on.
        assertNull(ExchangeSession.token())
        // The OTP entry is found as the enabled text field rather than by label, and the stub
        // supplies the member's current code.
        compose.onNode(hasSetTextAction() and isEnabled()).performTextInput(stub.otpCode(id))
        assertEquals(MyPageActivity::class.java.name, next().component?.className)
    }

    @Test
    fun otpResetByEmailedCode() {
        val id = member(otp = true)
        signIn(id)
        compose.onNodeWithText(str(R.string.otp_reset_link)).performClick()
        compose.onNodeWithText(str(R.string.otp_reset_send)).performClick()
        shows(str(R.string.otp_reset_sent))
        // The code field is matched by its visible text 123456, and the code typed is the last one
        // the stub mailed to the member.
        compose.onNodeWithText("123456").performTextInput(stub.lastEmailCode("$id@example.com")!!)
        compose.onNodeWithText(str(R.string.otp_reset_confirm)).performClick()
        assertEquals(MyPageActivity::class.java.name, next().component?.className)
        // A null serial at the stub shows the reset cleared the member's OTP registration.
        assertNull(stub.otpSerial(id))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        signIn(member(), password = "Wrong-password1")
        // The server's code and figures, said in the app's words.
        shows(compose.activity.getString(R.string.srv_wrong_password__password_correct_0_attempts, "4"))
        assertNull(ExchangeSession.token())
    }

    @Test
    fun suspendedAccountShowsThePopup() {
        val id = member()
        stub.setSuspended(id)
        signIn(id)
        shows(str(R.string.suspended_title))
        assertNull(ExchangeSession.token())
        // No next screen was started; the popup stays over the form.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    /** Signs [id] in with 'Sign in automatically' chosen, then starts the launcher as a new process would. */
    private fun relaunchAfterAutoSignIn(id: String, meanwhile: () -> Unit = {}): ActivityScenario<LoginActivity> {
        // The test key store is installed before signing in, since the automatic sign-in saved by
        // this sign-in is loaded from AutoSignIn.store below.
        TestKeyStore.install()
        signIn(id, auto = true)
        assertEquals(MyPageActivity::class.java.name, next().component?.className)
        assertNotNull(AutoSignIn.store!!.load())
        // meanwhile runs after the save and before the restart, so a test can change server state
        // the relaunch must then meet.
        meanwhile()
        Fresh.newProcess(app)
        // The scenario is returned so the caller's use block closes it.
        return ActivityScenario.launch(Intent(app, LoginActivity::class.java))
    }

    @Test
    fun autoSignInAtTheNextStartSkipsTheForm() {
        relaunchAfterAutoSignIn(member()).use {
            assertEquals(MyPageActivity::class.java.name, next().component?.className)
            assertNotNull(ExchangeSession.token())
        }
    }

    @Test
    fun autoSignInAfterASignInElsewhereShowsTheCardThenTheForm() {
        val id = member()
        // A second password login at the server during meanwhile signs the saved automatic sign-in
        // out. The relaunch must show the signed-out card, and dismissing it returns to the form
        // with the store and session cleared.
        relaunchAfterAutoSignIn(id) { runBlocking { HttpLoginApi().login(id, PASSWORD) } }.use {
            shows(str(R.string.signed_out_title))
            compose.onNodeWithText(str(R.string.signed_out_ok)).performClick()
            shows(str(R.string.login_auto_sign_in))
            assertNull(AutoSignIn.store!!.load())
            assertNull(ExchangeSession.token())
        }
    }

    @Test
    fun otpCodeIsFilledFromTheOtpApp() {
        OtpCodeApp.install(app, stub)
        // Turns on automatic OTP filling, so the code is read through the bridge instead of typed.
        OtpAuto.store!!.automatic = true
        signIn(member(otp = true))
        // No code typed: the bridge read it from the OTP app and the prompt sent it.
        assertEquals(MyPageActivity::class.java.name, next().component?.className)
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun otpBridgeWithoutTheAppOrItsSlot() {
        // Reads the property once into a local, so the calls and coroutine below don't go back
        // through compose.activity.
        val app = app
        // Before the OTP app is installed the bridge answers Unavailable with no detail.
        assertEquals(OtpCodeBridge.AccountOutcome.Unavailable(null), runBlocking { OtpCodeBridge.fetchForSerialKey(app, "SJO-0000-0000") })
        OtpCodeApp.install(app, stub)
        // The read runs on GlobalScope while until keeps idling the main looper. It is awaited
        // only after it has completed, so the final runBlocking never waits.
        val read = GlobalScope.async { OtpCodeBridge.fetchForSerialKey(app, "SJO-0000-0000") }
        until { read.isCompleted }
        assertEquals(OtpCodeBridge.AccountOutcome.Unavailable(2), runBlocking { read.await() })
    }
}
