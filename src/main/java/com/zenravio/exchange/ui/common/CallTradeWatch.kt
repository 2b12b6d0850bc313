package com.zenravio.exchange.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.CustomerCenterGuide
import com.zenravio.exchange.api.TradeApi
import com.zenravio.exchange.api.TradeView
import com.zenravio.exchange.data.TakenTrade
import com.zenravio.exchange.data.TakenTradeStore
import com.zenravio.exchange.ui.theme.ExchangeColors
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

/** 자체 콜 매칭 상태를 **화면이 시작돼 있는 동안만** 구독한다.
 * 시작 시 `pageStarted`, 정지·폐기 시 `pageStopped` 를 부른다. */
@Composable
fun CallTradeWatch.stateOnScreen(): State<CallTradeState> {
  val watch = this
  // Keyed on watch: if a different watch arrives, the old one gets pageStopped before the new one
  // gets pageStarted, so every start is paired with exactly one stop.
  LifecycleStartEffect(watch) {
    watch.pageStarted()
    onStopOrDispose { watch.pageStopped() }
  }
  // Below STARTED, collection pauses and the last value is kept, matching the span in which
  // pageStarted is in effect.
  return state.collectAsStateWithLifecycle()
}

/**
 * 콜 매칭 상태에 따른 팝업. [guide] 는 장애 팝업이 가리킬 고객센터 안내.
 *
 * - **장애**([CallTradeState.Incident]): 고객센터 안내 팝업([IncidentDialog]).
 * - **진행 중**([CallTradeState.Running]): 닫을 수 없는 보류 팝업([TradeInProgressDialog]).
 * - [CallTradeState.Cancelled]: 취소 팝업([TradeCancelledDialog]).
 * - [CallTradeState.None]: 아무것도 띄우지 않는다.
 */
@Composable
fun CallTradePopup(state: CallTradeState, guide: CustomerCenterGuide?) {
  when (state) {
    is CallTradeState.Incident -> IncidentDialog(guide = guide)
    is CallTradeState.Running -> TradeInProgressDialog()
    is CallTradeState.Cancelled -> TradeCancelledDialog(cause = state.cause)
    // Nothing is composed here, so any popup shown for an earlier state leaves composition and
    // closes.
    CallTradeState.None -> Unit
  }
}

/** 처리가 진행 중인 체결. 닫을 버튼 없는 보류 팝업에 스피너를 띄운다. */
@Composable
fun TradeInProgressDialog() {
  HoldingDialog(
    title = stringResource(R.string.call_trade_running_title),
    titleColor = ExchangeColors.buyCall,
    body = stringResource(R.string.call_trade_running_body),
    loading = true,
  )
}

/** 매칭이 취소됨. 사유가 로컬화돼 있으면 본문에 붙인다. */
@Composable
fun TradeCancelledDialog(cause: String?) {
  HoldingDialog(
    title = stringResource(R.string.match_cancelled_title),
    titleColor = ExchangeColors.onSurface,
    body = cancelReason(cause)?.let { stringResource(it) },
  )
}

/**
 * 닫을 수 없는 보류 팝업. 뒤로가기·바깥 터치로 닫히지 않는다.
 *
 * [title]/[titleColor] 로 제목을 그리고, [loading] 이면 스피너를, [body] 가 있으면 본문을 덧붙인다.
 */
@Composable
private fun HoldingDialog(
  title: String,
  titleColor: Color,
  body: String?,
  loading: Boolean = false,
) {
  Dialog(
    // 닫을 길이 없다는 것이 이 다이얼로그의 본질이다. 뒤로가기와 바깥 터치 종료를 모두 끈다
    onDismissRequest = {},
    properties = DialogProperties(
      dismissOnBackPress = false,
      dismissOnClickOutside = false,
    ),
  ) {
    Column(
      modifier = Modifier
        .clip(RoundedCornerShape(SjoDims.cardRadius))
        .background(ExchangeColors.surface)
        .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
        .padding(SjoDims.cardPadding),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = title,
        color = titleColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.2.sp,
      )
      if (loading) {
        Spacer(Modifier.height(12.dp))
        CircularProgressIndicator(
          modifier = Modifier.size(26.dp),
          color = ExchangeColors.sellCall,
          strokeWidth = 2.dp,
        )
        // With a body, this 4dp plus the body's 8dp spacer leaves 12dp below the spinner, the same
        // gap as above it.
        Spacer(Modifier.height(4.dp))
      }
      if (body != null) {
        Spacer(Modifier.height(8.dp))
        Text(
          text = body,
          color = ExchangeColors.onSurfaceVariant,
          fontSize = 12.sp,
          textAlign = TextAlign.Center,
        )
      }
    }
  }
}
