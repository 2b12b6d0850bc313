/*
 * Holds the call-board screen state in one MutableStateFlow and drives it from user actions, board
 * socket events and halt notices. applySetup must run first: it stores side and ranges, and only
 * on its first call starts the role read, the band read and the halt watch. Every later side or
 * range change goes through refresh and then listenToBoard. refresh re-reads from page one up to
 * the page count already shown, loadMore appends one page, and tickLocks keeps `now` moving while
 * a call is still locked. Taking a call runs openCall, then arm and its countdown, then
 * acceptCall, which hands the trade to calls on success and re-arms from a fresh board read when
 * the server answers "too early".
 */
package com.zenravio.exchange.ui.calls

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.Call
import com.zenravio.exchange.api.ErrorCode
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.HttpOrderBookSocket
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.api.OrderBookSocket
import com.zenravio.exchange.api.ServerClock
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.api.TradeApi
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.data.TakenTradeStore
import com.zenravio.exchange.ui.common.CallTradeWatch
import com.zenravio.exchange.ui.common.ChargeWatch
import com.zenravio.exchange.ui.common.CustomerCenterGuides
import com.zenravio.exchange.ui.common.HaltNotice
import com.zenravio.exchange.ui.common.HaltWatch
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update

/**
 * 콜 보드 화면의 상태. 콜 목록을 페이지 단위로 읽고, 보드 이벤트가 오면 다시 읽으며,
 * 콜 받기 대기열(카운트다운·받기·실패)을 관리한다.
 */
class CallListViewModel(
    private val api: TradeApi = HttpTradeApi(),
    private val socket: OrderBookSocket = HttpOrderBookSocket(),
    private val login: LoginApi = HttpLoginApi(),
    internal val clock: ServerClock = ServerClock.shared,
    private val halt: StateFlow<HaltNotice?> = HaltWatch.shared.notice,
    guides: CustomerCenterGuides = CustomerCenterGuides.shared,
    takenTrades: TakenTradeStore,
    signedIn: () -> Long? = { ExchangeSession.member()?.memberId },
    private val chargeWatch: () -> ChargeWatch = { ChargeWatch.shared },
    private val penalty: PenaltyLock = PenaltyLock.shared,
) : ViewModel() {

    // Every change goes through update, which retries on conflict, so coroutines writing at the
    // same time do not lose each other's fields.
    internal val _state = MutableStateFlow(CallListUiState())
    internal val state: StateFlow<CallListUiState> = _state.asStateFlow()

    /** 받은 거래의 추적. 받기에 성공하면 [acceptCall]이 거래를 넘긴다. */
    val calls = CallTradeWatch(api, viewModelScope, takenTrades, guides, signedIn)

    /** 첫 [onResumed]는 건너뛴다 — 처음 등급은 [applySetup]이 읽는다. */
    private var resumedBefore = false
    // Set once by applySetup. Until then onResumed does not read the role.
    private var started = false
    // Each listenToBoard call cancels and replaces this job, so only one board subscription is
    // live.
    private var socketJob: Job? = null
    // Shared by the arm countdown and the acceptCall request, so dismissDialog and openCall cancel
    // whichever is running.
    private var countdownJob: Job? = null
    private var lockTickJob: Job? = null
    private var boardRefreshJob: Job? = null
    private var refreshJob: Job? = null

    /** 화면으로 돌아올 때 회원 등급을 다시 읽는다. 첫 호출은 건너뛴다. */
    fun onResumed() {
        // The first resume comes before or alongside setup, which already reads the role, so it
        // only flips the flag.
        if (!resumedBefore) {
            resumedBefore = true
            return
        }
        // Before applySetup this does nothing.
        if (started) loadRole()
    }

    /** 보드 방향과 레인지를 정한다. 처음이면 등급·밴드 읽기와 정지 감시를 시작한다. */
    fun applySetup(side: Side, rangeCodes: Set<String>) {
        // The state is written before refresh and listenToBoard because both read side and ranges
        // from _state.value.
        _state.update { it.copy(side = side, ranges = rangeCodes) }
        if (!started) {
            started = true
            loadRole()
            loadBands()
            watchHalt()
        }
        refresh()
        listenToBoard()
    }

    /** 회원 등급과 회원 번호를 읽어 세션과 상태에 넣는다. 읽지 못하면 그대로 둔다. */
    private fun loadRole() {
        // Any result other than Ok is ignored, so the role and memberId keep their old values.
        viewModelScope.launch {
            (login.me() as? ApiResult.Ok)?.value?.let { me ->
                ExchangeSession.gradeRead(me.grade)
                _state.update { it.copy(role = me.grade, memberId = me.memberId) }
            }
        }
    }

    /** 고를 수 있는 레인지 목록을 읽는다. */
    private fun loadBands() {
        viewModelScope.launch {
            (api.ranges() as? ApiResult.Ok)?.value?.let {
                _state.update { s -> s.copy(bands = it.ranges) }
            }
        }
    }

    /** 보고 있는 방향·레인지의 보드 이벤트를 구독한다. 이벤트가 오면 목록을 다시 읽도록 예약한다. */
    internal fun listenToBoard() {
        // The old subscription is cancelled before the empty check, so empty ranges leave no
        // subscription at all.
        socketJob?.cancel()
        val state = _state.value
        if (state.ranges.isEmpty()) return
        socketJob = viewModelScope.launch {
            socket.events(state.side, state.ranges.toList()).collect(BoardEventCollector(this@CallListViewModel))
        }
    }

    /** 거래 정지가 풀리면 목록을 다시 읽고 구독을 다시 붙인다. 처음 값은 건너뛴다. */
    private fun watchHalt() {
        viewModelScope.launch {
            // distinctUntilChanged with drop(1) throws away the value present at subscription
            // time, so only later changes reach the collector.
            FilterFalseFlow(HaltPresenceFlow(halt).distinctUntilChanged().drop(1))
                .collect(WatchHaltCollector(this@CallListViewModel))
        }
    }

    /** 이벤트가 몰려도 한 번만 다시 읽는다. 받기 대기열이 열려 있으면 건너뛴다. */
    internal fun scheduleBoardRefresh() {
        // While a delayed refresh is pending, new events are absorbed. For example, events at 0,
        // 100 and 250 ms give a single refresh at about 300 ms.
        if (boardRefreshJob?.isActive == true) return
        boardRefreshJob = viewModelScope.launch {
            delay(BOARD_REFRESH_DEBOUNCE_MS)
            // If the accept dialog is open, this refresh is dropped, not postponed.
            if (_state.value.dialog == null) refresh()
        }
    }

    /** 보던 페이지 수만큼 콜 목록을 처음부터 다시 읽는다. */
    fun refresh() {
        // Side, ranges and page count are captured once, so this run keeps reading with them even
        // if the state changes during the loop.
        val snapshot = _state.value
        if (snapshot.ranges.isEmpty()) return
        // Only the latest refresh may write its result. An older one still in flight is cancelled.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // gateRefusal is not cleared here. Only the load-failure fields are reset.
            _state.update { it.copy(loading = true, failedToLoad = false, failureMessage = null) }
            val loaded = mutableListOf<Call>()
            var more = false
            var pages = 0
            var after: String? = null
            while (true) {
                // The first request passes a null cursor. Later requests pass the orderId of the
                // previous page's last order.
                when (val result = api.calls(snapshot.side, snapshot.ranges.toList(), after)) {
                    is ApiResult.Ok -> {
                        // 이미 읽은 주문은 다시 붙이지 않는다.
                        loaded.addAll(result.value.orders.filter { incoming -> loaded.none { it.orderId == incoming.orderId } })
                        // Example with snapshot.pages = 3: pages one and two report more and
                        // continue, and page three stops because pages is no longer below 3.
                        // hasMore then comes from page three. An empty page gives a null cursor
                        // and also stops the loop.
                        more = result.value.hasMore
                        pages++
                        after = result.value.orders.lastOrNull()?.orderId
                        // 커서를 따라 다음 페이지를 읽는다. 더 없거나 보던 페이지 수에 닿으면 멈춘다.
                        if (more && after != null && pages < snapshot.pages) continue
                        // The loaded pages replace the list instead of being appended, and a
                        // previous session-expired flag is cleared.
                        _state.update { current ->
                            current.copy(
                                calls = loaded,
                                loading = false,
                                hasMore = more,
                                pages = pages.coerceAtLeast(1),
                                now = clock.now(),
                                sessionExpired = false,
                            )
                        }
                        // This starts the countdown ticker if any freshly loaded call is still
                        // locked.
                        tickLocks()
                        return@launch
                    }
                    is ApiResult.Failed -> {
                        // A 401 marks the session expired and stops without touching the list.
                        if (result.status == 401) {
                            _state.update {
                                it.copy(
                                    loading = false,
                                    failedToLoad = true, sessionExpired = true,
                                )
                            }
                            return@launch
                        }
                        when {
                            // Collateral errors set only gateRefusal; failedToLoad stays false and
                            // the current list is kept.
                            ErrorCode.COLLATERAL_GATE.contains(result.error) ->
                                _state.update { current ->
                                    current.copy(
                                        loading = false,
                                        gateRefusal = result.line(R.string.error_network),
                                    )
                                }
                            else ->
                                _state.update { current ->
                                    current.copy(
                                        loading = false,
                                        failedToLoad = true,
                                        failureMessage = result.message.takeUnless { it.isBlank() },
                                    )
                                }
                        }
                        return@launch
                    }
                    is ApiResult.Unreachable -> {
                        // No message is kept for an unreachable server, so failureMessage stays
                        // null from the reset above.
                        _state.update { it.copy(loading = false, failedToLoad = true) }
                        return@launch
                    }
                }
            }
        }
    }

    /** 보이는 마지막 콜 다음 페이지를 이어 붙인다. */
    fun loadMore() {
        val state = _state.value
        // The guard also refuses a second tap while this load is running, because loadingMore is
        // set before the launch.
        if (!state.hasMore || state.loadingMore || state.loading || state.ranges.isEmpty()) return
        // The cursor comes from visibleCalls. If that list is empty, nothing is loaded and
        // loadingMore stays false.
        val after = state.visibleCalls.lastOrNull()?.orderId ?: return
        _state.update { it.copy(loadingMore = true) }
        viewModelScope.launch {
            when (val result = api.calls(state.side, state.ranges.toList(), after)) {
                is ApiResult.Ok -> {
                    _state.update { current ->
                        if (current.side != state.side || current.ranges != state.ranges) return@update current.copy(loadingMore = false)
                        // Orders already in the list are skipped, so overlap between pages does
                        // not duplicate cards.
                        val incoming = result.value.orders.filter { call -> current.calls.none { it.orderId == call.orderId } }
                        current.copy(
                            calls = current.calls + incoming,
                            hasMore = result.value.hasMore,
                            loadingMore = false,
                            pages = current.pages + 1,
                            now = clock.now(),
                        )
                    }
                }
                is ApiResult.Failed -> {
                    // Only collateral errors are shown to the user. Other failures just clear the
                    // flag and leave hasMore as it was, so loading can be tried again.
                    _state.update { current ->
                        if (ErrorCode.COLLATERAL_GATE.contains(result.error)) {
                            current.copy(loadingMore = false, gateRefusal = result.line(R.string.error_network))
                        } else current.copy(loadingMore = false)
                    }
                }
                is ApiResult.Unreachable -> {
                    _state.update { current -> current.copy(loadingMore = false) }
                }
            }
            // This runs after every outcome. A failed load changes no calls, so the ticker just
            // confirms its state.
            tickLocks()
        }
    }

    /** 방향을 바꾸고 첫 페이지부터 다시 읽는다. */
    fun selectSide(side: Side) {
        val current = _state.value
        // Choosing the current side again does nothing, which avoids a needless reload and
        // resubscribe.
        if (current.side == side) return
        // The page count goes back to 1, so refresh reads only the first page for the new side.
        _state.update { it.copy(side = side, pages = 1) }
        refresh()
        listenToBoard()
    }

    /** 아직 받을 수 없는 콜이 남아 있는 동안 `now`를 갱신해 카드 카운트다운을 움직인다. */
    private fun tickLocks() {
        // At most one ticker runs. A later call returns while one is active.
        if (lockTickJob?.isActive == true) return
        lockTickJob = viewModelScope.launch {
            while (true) {
                val current = clock.now()
                _state.update { it.copy(now = current) }
                // The check runs after the update. Example: with one call whose callableAt is 1000
                // and now at 900, it ticks every 250 ms until now reaches 1000, then ends.
                if (_state.value.calls.none { it.callableAt > current }) break
                delay(CARD_TICK_MS)
            }
        }
    }

    /** 레인지를 켜거나 끈다. 마지막 하나는 끌 수 없다. */
    fun selectRange(code: String) {
        val current = _state.value
        // This toggles membership. Example: with ranges {A, B}, code A gives {B}. With ranges {A},
        // code A gives an empty set and the call is refused below.
        val ranges = if (code in current.ranges) current.ranges - code else current.ranges + code
        if (ranges.isEmpty()) return
        _state.update { it.copy(ranges = ranges, pages = 1) }
        refresh()
        listenToBoard()
    }

    // ── 콜 받기 ──────────────────────────────────────────────────────────────

    fun openCall(entry: Call) {
        if (!penalty.allows()) return // 페널티 중에는 대기열을 열지 않는다.
        // Stops a countdown left from a previously opened call before the dialog is replaced.
        countdownJob?.cancel()
        arm(entry)
    }

    /**
     * 대기열을 띄운다. `callableAt`까지 남은 시간이 있으면 카운트다운을 돌리고, 없으면 곧바로 받을 수 있게 연다.
     */
    private fun arm(entry: Call) {
        // remaining is how long until the call can be taken. At zero or below, the dialog opens
        // ready.
        val remaining = entry.callableAt - clock.now()
        if (remaining <= 0) {
            _state.update { it.copy(dialog = AcceptDialogState(entry, AcceptPhase.Ready)) }
            return
        }
        // 분모는 콜이 생긴 때부터 받을 수 있게 되기까지의 시간이다.
        val total = maxOf(remaining, entry.callableAt - entry.createdAt)
        _state.update { it.copy(dialog = AcceptDialogState(entry, AcceptPhase.Arming(remaining, total))) }
        // The job is stored so that dismissDialog, openCall and acceptCall can replace or cancel
        // it.
        countdownJob = viewModelScope.launch { armCountdown(remaining, entry, total) }
    }

    // Because countdownJob also holds the acceptCall request, dismissing cancels that coroutine
    // too, including a pending re-arm.
    fun dismissDialog() {
        countdownJob?.cancel()
        _state.update { it.copy(dialog = null) }
    }

    /**
     * 콜을 받는다. 아직 이르다는 응답이면 보드를 다시 읽어 최신 콜로 카운트다운을 다시 건다.
     */
    fun acceptCall() {
        // Only a Ready dialog can be accepted. Switching to Matching below makes any repeat tap
        // return here.
        val dialog = _state.value.dialog ?: return
        if (dialog.phase !is AcceptPhase.Ready) return
        if (!penalty.allows()) return
        _state.update { withPhase(it, AcceptPhase.Matching) }
        countdownJob = viewModelScope.launch {
            when (val result = api.take(dialog.entry.orderId)) {
                is ApiResult.Ok -> {
                    // The dialog closes and handOffToWallet is raised before the trade goes to
                    // calls.
                    _state.update { it.copy(dialog = null, handOffToWallet = true) }
                    calls.taken(result.value)
                    return@launch
                }
                is ApiResult.Unreachable -> {
                    // An unreachable server gives a generic failure with no error code attached.
                    _state.update { withPhase(it, AcceptPhase.Failed(alreadyTaken = false, message = NOT_COMPLETED)) }
                    return@launch
                }
                is ApiResult.Failed -> when {
                    // 다른 쪽이 먼저 잡았다.
                    result.error == "order_taken" -> {
                        _state.update { withPhase(it, AcceptPhase.Failed(alreadyTaken = true)) }
                        return@launch
                    }
                    // 아직 이르다 — 아래에서 다시 카운트다운한다.
                    result.error == "call_too_early" -> Unit
                    ErrorCode.COLLATERAL_GATE.contains(result.error) -> {
                        // A collateral refusal closes the dialog instead of showing a failure
                        // phase.
                        _state.update { it.copy(gateRefusal = result.line(R.string.error_network), dialog = null) }
                        return@launch
                    }
                    result.error == "charge_pending" -> {
                        _state.update { withPhase(it, AcceptPhase.Failed(alreadyTaken = false, message = result.line(R.string.error_generic), error = result.error)) }
                        // The charge state is re-read so the screen can reflect the pending
                        // charge.
                        chargeWatch().refresh()
                        return@launch
                    }
                    // A 503 with the error exchange_halted skips this case and goes to else, which
                    // shows the server's line.
                    result.status == 503 && result.error != "exchange_halted" -> {
                        _state.update { withPhase(it, AcceptPhase.Failed(alreadyTaken = false, message = NOT_COMPLETED, error = result.error)) }
                        return@launch
                    }
                    else -> {
                        _state.update { withPhase(it, AcceptPhase.Failed(alreadyTaken = false, message = result.line(R.string.error_generic), error = result.error)) }
                        return@launch
                    }
                }
            }
            // 보드에서 같은 주문을 다시 찾아 그 값으로 대기열을 다시 건다. 없으면 들고 있던 콜을 쓴다.
            val now = (api.calls(_state.value.side, _state.value.ranges.toList()) as? ApiResult.Ok)?.value
                ?.orders?.firstOrNull { it.orderId == dialog.entry.orderId }
                ?: dialog.entry
            // arm replaces the dialog with Arming or Ready and stores a new countdownJob in place
            // of the one running here.
            arm(now)
        }
    }

    /** 받은 거래를 넘겼다. */
    fun handOffDone() {
        // The UI calls this after acting on handOffToWallet, so the hand-off is not triggered
        // again.
        _state.update { it.copy(handOffToWallet = false) }
    }

    // With no dialog the state is returned unchanged, so a late phase update after dismissal
    // cannot reopen it.
    internal fun withPhase(state: CallListUiState, phase: AcceptPhase): CallListUiState =
        state.copy(dialog = state.dialog?.copy(phase = phase))

    companion object {
        /** 보드 이벤트가 몰릴 때 다시 읽기를 미루는 시간. */
        const val BOARD_REFRESH_DEBOUNCE_MS = 300L

        /** 카드 카운트다운의 갱신 주기. */
        const val CARD_TICK_MS = 250L

        const val TICK_MS = 100L

        // Shared by the unreachable case and the 503 case in acceptCall, both showing the generic
        // error string.
        val NOT_COMPLETED = Line.Ours(R.string.error_generic)
    }
}
