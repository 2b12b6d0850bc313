/*
 * Base for screen tests where members sign in through the app's own session and the screens are
 * the real activities, launched with ActivityScenario. Subclasses get compose waits (see, gone,
 * tap) that poll the semantics tree for up to 20 seconds. They also get trade to seed a completed
 * trade on the stub and saveAs to answer an export's create-document picker. Every scenario opened
 * is recorded and closed after the test, and the main looper then idles briefly so closed screens
 * stop recomposing.
 */
package com.zenravio.exchange.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenravio.exchange.Fresh
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.Stage
import com.zenravio.exchange.api.StubTest
import com.zenravio.exchange.data.ExchangeSession
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Screens against the stand-in: members signed in through the app's session, the real activities. */
abstract class ScreenTest : StubTest() {
    /**
     * Order -2 puts the dispatcher rule outside the default-ordered compose rule, so it is in
     * place before compose starts and after it ends.
     */
    @get:Rule(order = -2)
    val ui = Fresh.freeUiDispatcher

    @get:Rule
    val compose = createEmptyComposeRule()

    val app: Context get() = ApplicationProvider.getApplicationContext()

    fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

    fun signedIn(loginId: String) = runBlocking { signIn(loginId) }

    private val scenarios = mutableListOf<ActivityScenario<*>>()

    /** Screens opened by a test end with it, and their recomposers wind down, so none keeps animating into the next. */
    @After
    fun closeScreens() { scenarios.forEach { runCatching { it.close() } }; ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    /**
     * launch returns with the activity resumed, and onActivity runs its block before returning, so
     * a is set when read.
     */
    fun <A : Activity> open(intent: Intent): A {
        var a: A? = null
        ActivityScenario.launch<A>(intent).also { scenarios += it }.onActivity { a = it }
        return a!!
    }

    inline fun <reified A : Activity> open(): A = open(Intent(app, A::class.java))

    /**
     * Counts matches without asserting, so the waits can poll it without catching failures.
     */
    fun count(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().size

    fun see(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { count(hasText(text, substring)) > 0 }

    fun gone(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { count(hasText(text, substring)) == 0 }

    /** Taps the [index]th clickable node showing [text]; [inDialog] keeps to dialogs. */
    fun tap(text: String, index: Int = 0, inDialog: Boolean = false, substring: Boolean = false) {
        // The "any" matcher accepts every node, so without inDialog only text and clickability
        // count. With index 1 the wait below needs at least two matching nodes.
        val m = hasText(text, substring) and hasClickAction() and (if (inDialog) hasAnyAncestor(isDialog()) else SemanticsMatcher("any") { true })
        compose.waitUntil(20_000) { count(m) > index }
        val node = compose.onAllNodes(m)[index]
        // Scrolling fails for a node outside a scrollable container; runCatching ignores that and
        // the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
        compose.waitForIdle()
    }

    /** A completed trade: another member's [side] order of [units] taken by [caller], [daysAgo] days back. */
    fun trade(caller: String, units: Long, side: String = "SELL", daysAgo: Long = 0): String = runBlocking {
        // The other member is funded with 10,000,000 usde so it can place the order.
        val other = member(usde = 10_000_000)
        // A negative offset moves the stub's clock back: daysAgo 2 gives -172,800,000 ms. The
        // finally block resets it and closes the session even when placing or taking fails, so no
        // later step runs in the past or signed in as caller.
        stub.clockOffsetMs = -daysAgo * 86_400_000L
        try {
            val order = stub.placeOrder(other, side, units)
            signIn(caller)
            // The caller takes the order over HTTP with its new session; the trade is then pushed
            // straight to COMPLETED at the stub and its id returned.
            ok(HttpTradeApi(http).take(order)).tradeId.also { stub.advanceTrade(it, Stage.COMPLETED) }
        } finally {
            stub.clockOffsetMs = 0
            ExchangeSession.close()
        }
    }

    /** Answers the create-document picker [a] started with a file and returns what the app wrote to it. */
    fun saveAs(a: Activity): Pair<String?, File> {
        // Takes the activity the screen started for a result, which must be the create-document
        // picker.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        val f = File.createTempFile("export", ".xlsx").apply { deleteOnExit() }
        val uri = Uri.fromFile(f)
        // Answers as the picker would, with a file Uri the app then writes the export to.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The file counts as written only once it opens as a zip holding xl/workbook.xml.
        // runCatching treats an empty or half-written file as not ready yet.
        compose.waitUntil(20_000) { compose.waitForIdle(); runCatching { ZipFile(f).use { it.getEntry("xl/workbook.xml") != null } }.getOrDefault(false) }
        // Returns the title the app suggested for the document alongside the file.
        return started.intent.getStringExtra(Intent.EXTRA_TITLE) to f
    }
}
