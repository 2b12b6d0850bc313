package com.zenravio.exchange.ui

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.zenravio.exchange.Fresh
import com.zenravio.exchange.TestBackend
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpDoorApi
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.LoginAnswer
import com.zenravio.exchange.data.DoorKind
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.KeptDoor
import com.zenravio.exchange.data.PhoneDoors
import com.zenravio.exchange.ui.pin.openSession
import com.zenravio.stubs.exchange.ExchangeStub
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.keystore.TestKeyStore

/** Screens against the stand-in: a fresh member per test, no session, no door, the keystore stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
abstract class UiTest {
    @get:Rule(order = -2)
    val ui = Fresh.freeUiDispatcher

    @get:Rule
    val compose = createEmptyComposeRule()
    val stub: ExchangeStub get() = TestBackend.stub
    val app get() = RuntimeEnvironment.getApplication()
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    @Before
    fun freshPhone() {
        TestKeyStore.install()
        ExchangeSession.close()
        PhoneDoors.store?.clear()
        PhoneDoors.skippedThisProcess = false
    }

    /** Doors stay off the phone after the test too: a kept one would send the next launcher straight to the PIN screen. */
    @After
    fun endAll() {
        scenarios.forEach { runCatching { it.close() } }
        ExchangeSession.close()
        PhoneDoors.store?.clear()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)   // closed screens' recomposers wind down
    }

    fun member(otp: Boolean = false, grade: String = "GENERAL") =
        "t56m${seq.incrementAndGet()}".also { stub.createMember(it, PW, grade, otp = otp) }

    fun <T> ok(r: ApiResult<T>): T = (r as? ApiResult.Ok)?.value ?: throw AssertionError("expected Ok, got $r")

    /** Registers a door as my page does: password sign-in for the ticket, a key from the keyring, the server, the store. */
    fun door(id: String, kind: DoorKind, pin: String? = null, code: String? = null): KeptDoor = runBlocking {
        val answer = signIn(id)
        val key = PhoneDoors.keyring!!.create(kind, null)!!
        val view = ok(HttpDoorApi().create(kind, key.publicKey, answer.passwordTicket!!.value, pin, code))
        KeptDoor(kind, view.keyHandle, key.alias).also { PhoneDoors.store!!.commit(it); ExchangeSession.close() }
    }

    /** Signs in with the password (and the OTP code when asked) and opens the session as the login screen does. */
    fun signIn(id: String): LoginAnswer = runBlocking {
        ok(HttpLoginApi().login(id, PW)).let { a ->
            if (a.otpRequired) ok(HttpLoginApi().loginOtp(a.otpTicket!!, stub.otpCode(id))) else a
        }.also(::openSession)
    }

    fun <A : Activity> launch(intent: Intent): ActivityScenario<A> =
        ActivityScenario.launch<A>(intent).also { scenarios += it }

    fun <A : Activity> activityOf(s: ActivityScenario<A>): A { var a: A? = null; s.onActivity { a = it }; return a!! }

    /** Waits (the stand-in answers on its own threads) until [what] holds. */
    fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            compose.waitForIdle()
            if (what()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(30)
        }
    }

    fun shown(text: String) = until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun s(id: Int): String = app.getString(id)

    /** The next screen the app started (from any context). */
    fun next(): Intent? = shadowOf(app).nextStartedActivity

    fun nextUntil(): Intent { var i: Intent? = null; until { i = next(); i != null }; return i!! }

    companion object {
        const val PW = "Passw0rd!x"
        private val seq = AtomicInteger((System.nanoTime() % 100000).toInt())
    }
}
