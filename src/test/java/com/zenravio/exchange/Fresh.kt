package com.zenravio.exchange

import android.app.Application
import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.zenravio.exchange.data.AppFront
import com.zenravio.exchange.data.AutoSignIn
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.OtpAuto
import com.zenravio.exchange.data.PushNotice
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's process-wide objects outlive each test's Application in the one sandbox: [newProcess] puts
 * what a new process would start without back (no session yet, no auto attempt, AppFront counting this
 * test's Application); [process] also forgets what tests keep on "this phone"; [freeUiDispatcher] frees Compose's
 * main dispatcher.
 */
object Fresh {
    const val PASSWORD = "Password123!"
    private val n = AtomicInteger()

    fun loginId(prefix: String) = prefix + (System.currentTimeMillis() % 1_000_000) + n.incrementAndGet()

    fun newProcess(app: Application = RuntimeEnvironment.getApplication()) {
        ExchangeSession.close()
        val holder = field(null, ExchangeSession::class.java, "holder")!!
        (field(holder, holder.javaClass, "opened") as AtomicBoolean).set(false)
        AutoSignIn.triedThisProcess = false
        (field(null, AppFront::class.java, "started") as AtomicInteger).set(0)
        AppFront::class.java.getDeclaredField("installed").apply { isAccessible = true }.setBoolean(null, false)
        AppFront.install(app)
    }

    fun process(app: Application = RuntimeEnvironment.getApplication()) {
        newProcess(app)
        AutoSignIn.forgetHere()
        AutoSignIn.store?.setChosen(false)
        OtpAuto.store?.automatic = false
        repeat(PushNotice.inApp.value.size) { PushNotice.inAppShown() }
    }

    /**
     * Robolectric drops the main looper's messages when a test ends. If Compose had just posted
     * AndroidUiDispatcher.Main's run (a snapshot written on another thread), the dispatcher stays marked
     * as posted and never runs again in this JVM: snapshot changes are never applied, and every later
     * compose test waits 60 s for idle. Running what it holds clears the mark. A rule outside the compose
     * rule (order below its -1), as that rule waits for idle before the test's @Before.
     */
    val freeUiDispatcher = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
                main.javaClass.getDeclaredMethod("performTrampolineDispatch").apply { isAccessible = true }.invoke(main)
                base.evaluate()
            }
        }
    }

    /** Runs the main looper until [done] (the app's network work is on other threads). */
    fun until(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun field(owner: Any?, type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
