package com.zenravio.exchange.ui.common

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.TradeApi
import com.zenravio.exchange.api.TradeView
import com.zenravio.exchange.data.TakenTrade
import com.zenravio.exchange.data.TakenTradeStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * What the call page is holding, read live.
 *
 * The call page asks the server for the trade in progress on a heartbeat and
 * paints what it says. What the phone last held is remembered ([TakenTrade])
 * only as a hint for watching one to its end, and dropped the moment it
 * disagrees.
 */
class CallTradeWatch(
    private val api: TradeApi,
    private val scope: CoroutineScope,
    private val store: TakenTradeStore,
    private val guides: CustomerCenterGuides,
    private val signedIn: () -> Long?,
) {

    private val _state = MutableStateFlow<CallTradeState>(CallTradeState.None)
    val state: StateFlow<CallTradeState> = _state.asStateFlow()

    /** A trade that completed. Carries the finished trade's id for the
     *  ending screen. */
    private val _tradeDone = MutableStateFlow<String?>(null)
    val tradeDone: StateFlow<String?> = _tradeDone.asStateFlow()

    /** True after a trade was cancelled and the short cancelled notice was
     *  shown - the call page should go back to CallSetup. */
    internal val _toCallSetup = MutableStateFlow(false)
    val toCallSetup: StateFlow<Boolean> = _toCallSetup.asStateFlow()

    fun leftForCallSetup() { _toCallSetup.value = false }

    fun leftForTradeDone() { _tradeDone.value = null }

    /** Trades we already showed as ended. A later reading must not paint
     *  them in again. */
    private val endedHere = mutableSetOf<String>()

    private var job: Job? = null
    private var ending: Job? = null
    private var started = false

    /** The trade we are waiting on. */
    private var followed: String? = null

    /** The server only speaks the older routes; remembered so each beat
     *  does not repeat the miss. */
    private var legacy = false

    /** The member took a trade — remember it and start reading it. */
    fun taken(trade: TradeView) {
        val kept = signedIn()
        if (kept != null) store.save(TakenTrade(kept, trade.tradeId))
        followed = trade.tradeId
        show(holding(trade))
        // Before the page starts, the trade is only saved and shown. pageStarted() begins the
        // reading.
        if (started) follow()
    }

    /** The call page came on screen: drop what ended elsewhere, then keep
     *  the heartbeat. */
    fun pageStarted() {
        started = true
        dropWhatEndedElsewhere()
        follow()
    }

    /** A held trade that the store no longer keeps for the signed-in member
     *  is over as far as this phone is concerned. */
    private fun dropWhatEndedElsewhere() {
        val me = signedIn() ?: return
        // while an ending is showing, leave the display alone
        if (ending?.isActive == true) return
        // only a trade kept for this member counts
        val kept = store.load()?.takeIf { it.memberId == me }?.tradeId
        val holding = when (val s = _state.value) {
            is CallTradeState.Running -> s.tradeId
            is CallTradeState.Incident -> s.tradeId
            else -> null
        }
        // If the store keeps nothing for this member, kept is null and any held trade is dropped.
        if (holding != null && holding != kept) {
            endedHere += holding
            show(CallTradeState.None)
        }
        if (followed != null && followed != kept) followed = null
    }

    /** The call page left the screen: stop the reading. */
    fun pageStopped() {
        started = false
        job?.cancel()
        job = null
    }

    private fun follow() {
        // Only one heartbeat runs at a time.
        job?.cancel()
        job = scope.launch {
            // Each beat reads first and then waits 3 000 ms. A false result ends the loop.
            while (read()) delay(RECHECK_MS)
        }
    }

    /** One reading. True keeps the heartbeat going. */
    private suspend fun read(): Boolean {
        // Once an ending is showing, a reading must not paint over it.
        if (ending?.isActive == true) return false
        val trade: TradeView?
        if (!legacy) {
            when (val result = api.tradeInProgress()) {
                is ApiResult.Ok -> trade = result.value?.trade
                is ApiResult.Failed -> when {
                    // the route is missing: fall back to the older routes
                    result.status == 404 -> {
                        legacy = true
                        // The route is missing, so the retry goes straight to the older routes
                        // within the same beat, with no delay. Legacy stays set, so this recurses
                        // only once.
                        return read()
                    }
                    // A 401 stops the heartbeat but leaves the displayed state as it was.
                    result.status == 401 -> return false
                    // This is checked only after the status codes above, so a 404 or 401 takes
                    // precedence.
                    result.error == "account_inactive" -> return cannotReadTheEnd()
                    else -> return true // transient — try again next beat
                }
                is ApiResult.Unreachable -> return true
            }
        } else {
            when (val legacyRead = legacyTrade()) {
                LegacyRead.Retry -> return true
                LegacyRead.Stop -> return false
                LegacyRead.Suspended -> return cannotReadTheEnd()
                is LegacyRead.Found -> trade = legacyRead.trade
            }
        }
        // A null trade, or one that has already ended, falls through. An ended trade is passed on
        // as known, so howItEnded makes no second request.
        if (trade != null && !ended(trade.stage)) {
            // a live trade: show it, unless it was already shown as ended
            if (trade.tradeId in endedHere) return false
            followed = trade.tradeId
            // The save happens only when the stored id differs, so a steady trade is not rewritten
            // every beat.
            signedIn()?.let { me ->
                if (store.load()?.tradeId != trade.tradeId) store.save(TakenTrade(me, trade.tradeId))
            }
            show(holding(trade))
            return true
        }
        // Nothing open — ask how the last known trade ended.
        val last = trade?.tradeId ?: followed ?: kept()
        if (last == null) {
            show(CallTradeState.None)
            return false
        }
        return howItEnded(last, trade)
    }

    /** Ask how the trade we were holding ended and show it once. */
    private suspend fun howItEnded(tradeId: String, known: TradeView?): Boolean {
        val view = known ?: when (val result = api.trade(tradeId)) {
            is ApiResult.Ok -> result.value
            is ApiResult.Failed -> when {
                // A trade the server no longer knows counts as over: it is cleared and shown as
                // None.
                result.status == 404 -> null
                result.status == 401 -> return false
                result.error == "account_inactive" -> return cannotReadTheEnd()
                else -> return true
            }
            is ApiResult.Unreachable -> return true
        }
        if (view != null && !ended(view.stage)) {
            if (tradeId in endedHere) return false
            show(holding(view))
            return true
        }
        // over: remember it as ended so a later reading does not bring it
        // back. A 404 is not remembered.
        if (view != null) endedHere += tradeId
        followed = null
        store.forget(tradeId)
        // This must be read before any show() below, because show() replaces the held state the
        // check relies on.
        val heldIncident = (_state.value as? CallTradeState.Incident)?.tradeId == tradeId
        if (view != null && view.stage == "cancelled") {
            show(CallTradeState.Cancelled(view.cancelCause))
            // show the cancelled notice for a while, then go back to call setup
            ending = scope.launch {
                delay(CANCELLED_MILLIS)
                show(CallTradeState.None)
                _toCallSetup.value = true
            }
        } else if (view != null && view.stage == "completed" &&
            (view.throughIncident || heldIncident)
        ) {
            // completed after an incident: raise the ending screen
            show(CallTradeState.None)
            _tradeDone.value = tradeId
        } else {
            show(CallTradeState.None)
        }
        // An ending of any kind stops the heartbeat. Only follow() starts it again.
        return false
    }

    /** The status could not be read: drop the held trade and stop reading. */
    private fun cannotReadTheEnd(): Boolean {
        followed = null
        show(CallTradeState.None)
        return false
    }

    /** Reads the held trade over the older routes. */
    private suspend fun legacyTrade(): LegacyRead {
        val tradeId = kept() ?: followed ?: when (val result = api.tradesInIncident()) {
            is ApiResult.Ok -> result.value.firstOrNull()?.trade?.tradeId ?: return LegacyRead.Found(null)
            is ApiResult.Failed -> return when {
                result.status == 401 -> LegacyRead.Stop
                result.error == "account_inactive" -> LegacyRead.Suspended
                else -> LegacyRead.Retry
            }
            is ApiResult.Unreachable -> return LegacyRead.Retry
        }
        return when (val result = api.trade(tradeId)) {
            is ApiResult.Ok -> LegacyRead.Found(result.value)
            is ApiResult.Failed -> when (result.status) {
                401 -> LegacyRead.Stop
                404 -> {
                    // gone — forget it locally too
                    store.forget(tradeId)
                    if (followed == tradeId) followed = null
                    LegacyRead.Found(null)
                }
                else -> if (result.error == "account_inactive") LegacyRead.Suspended else LegacyRead.Retry
            }
            is ApiResult.Unreachable -> LegacyRead.Retry
        }
    }

    private fun kept(): String? {
        val me = signedIn() ?: return null
        return store.load()?.takeIf { it.memberId == me }?.tradeId
    }

    internal fun show(next: CallTradeState) {
        val was = _state.value
        _state.value = next
        // refresh the guides when an incident starts
        if (next is CallTradeState.Incident && was !is CallTradeState.Incident) {
            guides.refresh()
        }
    }

    private sealed interface LegacyRead {
        data class Found(val trade: TradeView?) : LegacyRead
        data object Retry : LegacyRead
        data object Stop : LegacyRead
        data object Suspended : LegacyRead
    }

    companion object {
        /** How long the cancelled notice shows before the call page leaves. */
        const val CANCELLED_MILLIS = 3_000L

        const val RECHECK_MS = 3_000L

        /**
         * A null stage counts as not ended.
         */
        private fun ended(stage: String?): Boolean =
            stage == "completed" || stage == "cancelled"

        fun holding(trade: TradeView): CallTradeState =
            // an incident is recognised from the stage or from the trade
            // having gone through one
            if (trade.stage == "incident" || trade.throughIncident)
                CallTradeState.Incident(trade.tradeId)
            else CallTradeState.Running(trade.tradeId)
    }
}
