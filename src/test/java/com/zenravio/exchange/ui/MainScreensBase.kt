package com.zenravio.exchange.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenravio.exchange.Fresh
import com.zenravio.exchange.api.ExchangeEvents
import com.zenravio.exchange.api.ExchangeHttp
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.LoginAnswer
import com.zenravio.exchange.api.SessionSource
import com.zenravio.exchange.api.StubTest
import com.zenravio.exchange.api.TradeApi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Screens started as the app starts them, for members signed in through the app's session. */
abstract class MainScreensBase : StubTest() {
    /**
     * Effects resume on the test (main) thread as on a phone, run by [until]; the rule's default
     * dispatcher lets them resume on the IO thread a request answered on.
     */
    private val effects = StandardTestDispatcher()

    @get:Rule(order = -2)
    val ui = Fresh.freeUiDispatcher

    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(effects)

    val app: Application get() = ApplicationProvider.getApplicationContext()
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    /** Closed screens' recomposers wind down on [effects]; left pending, they keep every later test's compose busy. */
    @After
    fun closeScreens() { scenarios.forEach { runCatching { it.close() } }; scenarios.clear(); effects.scheduler.advanceUntilIdle() }

    /** Starts [intent] as the app would; returns the started Activity. */
    fun <A : Activity> start(intent: Intent): A {
        started()
        var activity: A? = null
        ActivityScenario.launch<A>(intent).also { scenarios += it }.onActivity { activity = it }
        return activity!!
    }

    fun signedIn(loginId: String): LoginAnswer = runBlocking { signIn(loginId) }

    /** Waits (real time, the main looper's clock following) until [ok] holds. */
    fun until(what: String, ms: Long = 15_000, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            effects.scheduler.runCurrent()
            compose.waitForIdle()
            if (ok()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what; screen: ${texts()}")
            Thread.sleep(25)
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
            effects.scheduler.advanceTimeBy(25)
            effects.scheduler.runCurrent()
        }
    }

    fun pause(ms: Long) {
        val end = System.currentTimeMillis() + ms
        until("$ms ms passed") { System.currentTimeMillis() > end }
    }

    fun shows(text: String) = text in texts().joinToString("\n")
    fun see(vararg text: String) = text.forEach { t -> until("'$t' shown") { shows(t) } }
    fun tap(text: String) = settled { compose.onNodeWithText(text).performClick() }

    /** Does [act], then lets the screen take it in (its effects run on the test thread). */
    fun settled(act: () -> Unit) {
        act()
        pause(150)
    }
    fun s(id: Int, vararg args: Any): String = app.getString(id, *args)
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The Activities started since the last call, newest first. */
    fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()
    /** Every Activity started until one of [target] is; the last is it. */
    fun startedUntil(target: Class<*>): List<Intent> {
        val seen = mutableListOf<Intent>()
        until("${target.simpleName} started") { seen += started(); seen.any { it.component?.className == target.name } }
        return seen.subList(0, seen.indexOfFirst { it.component?.className == target.name } + 1)
    }
    fun waitStarted(target: Class<*>): Intent = startedUntil(target).last()

    /** Another member acting from their own phone. */
    fun phoneOf(loginId: String): TradeApi = runBlocking {
        val token = ok(HttpLoginApi(http).login(loginId, PW)).token!!
        HttpTradeApi(ExchangeHttp(stub.baseUrl, session = object : SessionSource {
            override fun token() = token
            override fun endOn401(sent: String?) = false
            override fun close() {}
        }, events = ExchangeEvents()))
    }

    fun texts(): List<String> = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
