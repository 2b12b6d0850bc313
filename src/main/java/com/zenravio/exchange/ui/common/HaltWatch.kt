package com.zenravio.exchange.ui.common

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.ExchangeEvent
import com.zenravio.exchange.api.ExchangeEvents
import com.zenravio.exchange.api.HttpStatusApi
import com.zenravio.exchange.api.StatusApi
import com.zenravio.exchange.data.ExchangeSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update

/**
 * Keeps the exchange's halted notice current, re-reading the status every
 * [RECHECK_MS] while the shown screens or the foreground call for it.
 */
class HaltWatch(
  private val api: StatusApi,
  private val scope: CoroutineScope,
  events: ExchangeEvents? = null,
  /**
   * Whether a user is signed in; reads made only because the app is in the foreground need this to be true.
   */
  private val signedIn: () -> Boolean = { false },
) {

  internal val _notice = MutableStateFlow<HaltNotice?>(null)
  val notice: StateFlow<HaltNotice?> = _notice.asStateFlow()

  init {
    if (events != null) {
      // A halt event triggers a fresh read.
      scope.launch {
        events.events.filterIsInstance<ExchangeEvent.Halted>().collect { refresh() }
      }
      // Every served event after the first re-reads while a notice is up.
      scope.launch {
        events.served.drop(1).collect { if (_notice.value != null) read() }
      }
    }
  }

  /** Screens currently shown. */
  private val screens = MutableStateFlow(0)

  /** Shown screens that asked to watch for a halt. */
  private val watching = MutableStateFlow(0)

  /** Foreground count, raised by [appShown] and lowered by [appHidden]. */
  private val front = MutableStateFlow(0)

  private var reading: Job? = null

  // Pair each call with a screenGone carrying the same flag, or the watching count drifts.
  fun screenShown(watchForHalt: Boolean = false) {
    if (watchForHalt) watching.update { it + 1 }
    screens.update { it + 1 }
    startReading()
  }

  fun screenGone(watchForHalt: Boolean = false) {
    // Clamped at zero, so an unmatched screenGone cannot push the count negative.
    if (watchForHalt) watching.update { (it - 1).coerceAtLeast(0) }
    screens.update { (it - 1).coerceAtLeast(0) }
  }

  fun appShown() {
    front.update { it + 1 }
    startReading()
  }

  fun appHidden() {
    front.update { (it - 1).coerceAtLeast(0) }
  }

  /**
   * Starts the polling loop once. Whenever the combined condition changes the
   * previous loop is cancelled; while it holds, the status is re-read every
   * [RECHECK_MS] as long as [readsNow] agrees.
   */
  private fun startReading() {
    // The loop is started once and never cleared; later changes reach it through the flows it
    // combines.
    if (reading != null) return
    reading = scope.launch {
      // The notice is combined too, so showing or clearing it re-evaluates whether to poll.
      combine(screens, watching, front, _notice) { screens, watching, front, notice ->
        statusTicks(screens, watching, front, notice != null)
      }.distinctUntilChanged().collectLatest { readsOn ->
        if (!readsOn) return@collectLatest
        // When the condition turns on, the first read comes one interval later, e.g. 3 s, not at
        // once.
        delay(RECHECK_MS)
        while (true) {
          // Rechecked on each tick, since the sign-in state is not part of the combined flows.
          if (readsNow()) read()
          if (!readsOn) return@collectLatest
          delay(RECHECK_MS)
        }
      }
    }
  }

  /** Reads the status in the background. */
  fun refresh() {
    // Returns at once; overlapping reads may run, and whichever finishes last sets the notice.
    scope.launch { read() }
  }

  /**
   * Reads the status and updates the notice. Failed and unreachable reads leave
   * the notice as it is.
   */
  suspend fun read() {
    // An Ok read that is not halted clears the notice.
    when (val read = api.status()) {
      is ApiResult.Ok ->
        _notice.value = if (read.value.halted) HaltNotice(read.value.message) else null
      is ApiResult.Failed, is ApiResult.Unreachable -> Unit
    }
  }

  internal fun readsNow() = stripReads(screens.value, watching.value, _notice.value != null) ||
    (front.value > 0 && signedIn())

  companion object {
    /** Interval between status reads while polling. */
    const val RECHECK_MS = 3_000L

    /** The app-wide instance. */
    val shared: HaltWatch by lazy {
      // SupervisorJob keeps one failed coroutine from cancelling the event collectors and the
      // polling loop.
      HaltWatch(
        api = HttpStatusApi(),
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
        events = ExchangeEvents.shared,
        signedIn = { ExchangeSession.token() != null },
      )
    }
  }
}
