package com.zenravio.exchange.ui.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.HttpOrderBookSocket
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.api.OrderBookSocket
import com.zenravio.exchange.api.OrderStatus
import com.zenravio.exchange.api.OrderView
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.api.TradeApi
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.ui.common.CustomerCenterGuides
import com.zenravio.exchange.ui.common.HaltNotice
import com.zenravio.exchange.ui.common.HaltWatch
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 주문 화면 상태 — 주문 접수, 내 주문 목록, 낸 주문의 매칭 추적(폴링)을 맡는다.
 */
class OrderViewModel(
    private val api: TradeApi = HttpTradeApi(),
    // 내 등급을 읽는다.
    private val login: LoginApi = HttpLoginApi(),
    // 거래 중단 알림.
    private val halt: StateFlow<HaltNotice?> =
        HaltWatch.shared.notice,
    // 사고 접수 안내.
    private val guides: CustomerCenterGuides = CustomerCenterGuides.shared,
    // 매칭 신호 소켓.
    private val socket: OrderBookSocket = HttpOrderBookSocket(),
    // 읽은 등급을 세션에 써 둔다.
    private val gradeRead: (Grade?) -> Unit = ExchangeSession::gradeRead,
    // 패널티 잠금 — 주문 제출만 막는다.
    private val penalty: PenaltyLock = PenaltyLock.shared,
) : ViewModel() {

    companion object {
        const val POLL_MS = 3000L
        // 취소 표시를 치우기 전에 두는 시간.
        const val DONE_MILLIS = 3_000L
        val UNREACHABLE = Line.Ours(R.string.error_network)
        val NOT_PERMITTED = Line.Ours(R.string.order_not_permitted)
    }

    private val _state = MutableStateFlow(OrderUiState())
    val state: StateFlow<OrderUiState> = _state.asStateFlow()

    /** 끝난 주문 — 다시 추적하지 않도록 기억한다. */
    private val endedOrders = mutableSetOf<String>()
    /** 화면이 보이는가. */
    private val seen = MutableStateFlow(true)
    private var resumedBefore = false
    private var pollJob: Job? = null

    init {
        loadMyOrders()
        loadRanges()
        loadIdentity()
        watchHalt()
        watchIncident()
        listenForMatch()
    }

    /**
     * 소켓의 매칭 신호를 지켜보는 주문의 상태로 옮긴다.
     * 지켜보는 주문이 바뀌면 앞의 구독은 거두고 새로 듣는다.
     */
    private fun listenForMatch() {
        viewModelScope.launch {
            _state.map { it.watch?.orderId }
                .distinctUntilChanged()
                .collectLatest { orderId ->
                    if (orderId == null) return@collectLatest
                    // collectLatest cancels this socket collection when the watched order id
                    // changes, so signals for an order no longer watched are never applied. A null
                    // id leaves nothing listening.
                    socket.matches(orderId).collect { tradeId ->
                        val was = _state.value.watch ?: return@collect
                        // Goes through the same guard as polling, so a socket signal never
                        // overwrites a cancelled card or a different order's watch.
                        matchedNow(was, MatchWatch.Matched(orderId, tradeId))
                    }
                }
        }
    }

    /** 사고 중인 거래가 보이면 사고 접수 안내를 불러 둔다. */
    private fun watchIncident() {
        viewModelScope.launch {
            // distinctUntilChanged plus filter loads the guides once per entry into the guidance
            // card, not on every state update.
            _state
                .map { it.watch is MatchWatch.Anomaly }
                .distinctUntilChanged()
                .filter { it }
                .collect { guides.load() }
        }
    }

    private fun watchHalt() {
        viewModelScope.launch {
            // 시작 값은 건너뛰고 실제 변화만 본다.
            halt
                .map { notice -> notice != null }
                .distinctUntilChanged()
                .drop(1)
                .filter { halted -> !halted }   // 중단이 풀리면 내 주문을 다시 읽는다
                .collect { loadMyOrders() }
        }
    }

    private fun loadIdentity() {
        viewModelScope.launch {
            val me = (login.me() as? ApiResult.Ok)?.value
            if (me != null) {
                // 등급을 세션에 써 둔다.
                gradeRead(me.grade)
                // Only the exact string PENDING counts as pending.
                val pending = me.partnerApplicationStatus == "PENDING"
                _state.update { it.copy(role = me.grade, applicationPending = pending) }
            }
        }
    }

    private fun loadRanges() {
        viewModelScope.launch {
            when (val r = api.ranges()) {
                is ApiResult.Ok -> _state.update { it.copy(ranges = r.value) }
                is ApiResult.Failed -> _state.update {
                    it.copy(errorCode = r.error, error = r.line(R.string.error_network))
                }
                is ApiResult.Unreachable -> _state.update { it.copy(error = UNREACHABLE, errorCode = null) }
            }
        }
    }

    fun setOrderType(type: Side) =
        _state.update { it.copy(orderType = type, error = null, errorCode = null, lastPosted = null) }

    fun setAmount(text: String) =
        _state.update {
            it.copy(amountInput = Usde.filterTyping(text), error = null, errorCode = null, lastPosted = null)
        }

    fun submitOrderCall() {
        val s = _state.value
        val type = s.orderType; val units = s.amount
        if (type == null || units == null || !s.canSubmit) return
        // The penalty lock blocks submission only; watching and cancelling still work.
        if (!penalty.allows()) return

        _state.update { it.copy(submitting = true, error = null, errorCode = null, lastPosted = null) }
        viewModelScope.launch {
            when (val r = api.placeOrder(type, units)) {
                is ApiResult.Ok -> {
                    val order = r.value
                    // 접수되면 입력을 비우고 그 주문을 추적한다.
                    _state.update {
                        it.copy(
                            submitting = false,
                            amountInput = "",
                            lastPosted = order.orderId,
                            watch = MatchWatch.Waiting(order.orderId),
                        )
                    }
                    // 내 주문 목록을 바로 갱신한다.
                    fetchMyOrders()
                    startPolling()
                }
                is ApiResult.Failed -> _state.update {
                    it.copy(
                        submitting = false, errorCode = r.error,
                        error = if (r.error == "grade_not_allowed") NOT_PERMITTED
                            else r.line(R.string.error_network),
                    )
                }
                is ApiResult.Unreachable -> {
                    // 접수됐는지 모르므로 내 주문을 다시 읽어 확인한다.
                    _state.update { it.copy(submitting = false, error = UNREACHABLE, errorCode = null) }
                    // If the order was accepted, this fetch lets restoreWatch pick it up while no
                    // watch is held.
                    fetchMyOrders()
                }
            }
        }
    }

    /** 지켜보는 주문을 거둔다. */
    fun cancelWatched(orderId: String) {
        _state.update { it.copy(withdrawError = null) }
        viewModelScope.launch {
            when (val r = api.cancelOrder(orderId)) {
                is ApiResult.Ok -> {
                    // Only when that order is still watched; otherwise the current input is kept.
                    if (_state.value.watch?.orderId == orderId) {
                        dismissWatch()
                        // 거두었으면 남아 있던 입력을 비운다.
                        _state.update {
                            it.copy(
                                orderType = null,
                                amountInput = "",
                                error = null,
                                errorCode = null,
                                lastPosted = null,
                            )
                        }
                    }
                }
                // 연결이 끊겼으면 지켜보던 그 주문일 때만 실패 안내를 띄운다.
                is ApiResult.Unreachable -> {
                    if (_state.value.watch?.orderId == orderId) {
                        _state.update { it.copy(withdrawError = Line.Ours(R.string.match_withdraw_failed)) }
                    }
                }
                is ApiResult.Failed -> {
                    if (_state.value.watch?.orderId == orderId) {
                        _state.update { it.copy(withdrawError = r.line(R.string.match_withdraw_failed)) }
                    }
                }
            }
            fetchMyOrders()
            // The cancel result is checked now instead of waiting up to 3000 ms for the next poll.
            if (_state.value.watch != null) pollOnce()   // 추적이 살아 있으면 폴링 주기를 기다리지 않고 바로 확인한다
        }
    }

    /** 추적을 멈추고 카드를 치운다. */
    fun dismissWatch() {
        pollJob?.cancel()
        pollJob = null
        _state.update { it.copy(watch = null, withdrawError = null) }
    }

    /** 끝난 주문을 기억해 다시 추적하지 않게 하고, 추적 중이던 주문이면 놓는다. */
    private fun endWatch(orderId: String) {
        endedOrders.add(orderId)
        if (_state.value.watch?.orderId == orderId) dismissWatch()
        forgetPosted(orderId)
    }

    /** 취소로 끝난 추적인가. */
    private fun isOver(watch: MatchWatch?): Boolean = watch is MatchWatch.Cancelled

    /** 거래완료 시트를 연 뒤 호출해 다시 열리지 않게 한다. */
    fun tradeDoneOpened() = _state.update { it.copy(tradeDone = null) }

    /** 방금 낸 주문이 이 주문이면 그 기록을 지운다. */
    private fun forgetPosted(orderId: String) {
        _state.update { if (it.lastPosted == orderId) it.copy(lastPosted = null) else it }
    }

    /** 내 주문 목록을 불러온다. */
    fun loadMyOrders() {
        viewModelScope.launch { fetchMyOrders() }
    }

    /**
     * 화면이 가려지고 다시 보일 때 호출된다.
     * 다시 보이면 목록과 등급을 새로 읽는다 — 첫 번째는 생성할 때 이미 읽었으므로 건너뛴다.
     */
    fun onPaused() {
        seen.value = false
    }

    fun onResumed() {
        seen.value = true
        // The first resume follows creation, where init already loaded the list and identity.
        if (!resumedBefore) {
            resumedBefore = true
            return
        }
        loadMyOrders()
        loadIdentity()
    }

    /** 내 주문을 읽어 상태에 반영하고 돌려준다. 읽지 못하면 null. */
    private suspend fun fetchMyOrders(): List<OrderView>? {
        _state.update { it.copy(loadingOrders = true) }
        return when (val r = api.myOrders()) {
            is ApiResult.Ok -> {
                _state.update { it.copy(myOrders = r.value, loadingOrders = false) }
                // Runs on every successful fetch, so once a watch is cleared the next fetch can
                // pick up another live order.
                restoreWatch(r.value)
                r.value
            }
            is ApiResult.Unreachable -> { _state.update { it.copy(loadingOrders = false) }; null }
            is ApiResult.Failed -> {
                _state.update { it.copy(loadingOrders = false) }
                // Only the account_inactive error drops the watch; other failures keep it.
                if (r.error == "account_inactive") dismissWatch()   // 비활성 계정이면 추적도 놓는다
                null
            }
        }
    }

    /**
     * 추적 중인 주문이 없으면 목록에서 추적할 주문을 골라 다시 잡는다.
     */
    private fun restoreWatch(orders: List<OrderView>) {
        if (_state.value.watch != null) return
        // 이미 끝난 주문은 다시 추적하지 않는다.
        val live = orders.filter { it.orderId !in endedOrders }
        val next = watchToRestore(live) ?: return
        var succeeded = false   // 추적을 다시 잡았는가
        // The check runs again inside update, so a watch set meanwhile by another path is kept,
        // and polling starts only when this call placed the watch.
        _state.update { s ->
            if (s.watch == null) { succeeded = true; s.copy(watch = next) } else s
        }
        if (succeeded) startPolling()
    }

    // ── 추적 폴링 ───────────────────────────────────────────
    private fun startPolling() {
        // Cancelling the previous loop keeps a single polling loop running.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            // The loop ends once the watch is cleared, whether or not dismissWatch cancelled the
            // job.
            while (_state.value.watch != null) {
                // The delay comes first, so the first check happens 3000 ms after polling starts.
                delay(POLL_MS)
                pollOnce()
            }
        }
    }

    private suspend fun pollOnce() {
        val was = _state.value.watch ?: return
        if (was is MatchWatch.Cancelled) return   // 취소 표시는 폴링이 덮어쓰지 않는다
        val list = fetchMyOrders() ?: return
        // If the watched order is missing from the list, the watch is left unchanged.
        val order = list.firstOrNull { it.orderId == was.orderId } ?: return
        when (order.status) {
            OrderStatus.WAITING -> setWatch(was.orderId, MatchWatch.Waiting(was.orderId))
            OrderStatus.MATCHED -> {
                val ref = order.trade
                // 거래 표식이 아직 없으면 매칭으로만 표시한다.
                if (ref == null) {
                    matchedNow(was, MatchWatch.Matched(was.orderId, tradeId = null))
                    return
                }
                val trade = (api.trade(ref.tradeId) as? ApiResult.Ok)?.value
                // 거래 상세를 읽었으면 그 단계를, 아니면 참조의 단계를 쓴다.
                val stage = trade?.stage ?: ref.stage
                val inIncident = ref.inIncident || stage == "incident"
                val through = trade?.throughIncident == true || ref.throughIncident
                // Precedence: completed, then cancelled, then in incident, then through incident,
                // then completing while already on the guidance card, else plain matched.
                when {
                    stage == "completed" -> finishDone(was, throughIncident = through, ref.tradeId)
                    stage == "cancelled" -> finishCancelled(was, cause = trade?.cancelCause)
                    // 사고 중 = 안내 카드.
                    inIncident -> matchedNow(was, MatchWatch.Anomaly(was.orderId))
                    // 사고를 거친 거래도 안내 카드로 둔다.
                    through -> matchedNow(was, MatchWatch.Anomaly(was.orderId))
                    // 안내 카드인 채 마무리 단계면 그대로 둔다.
                    stage == "completing" && was is MatchWatch.Anomaly -> { }
                    else -> matchedNow(was, MatchWatch.Matched(was.orderId, ref.tradeId))
                }
            }
            // A plain cancel ends the watch at once with no cancelled card; only CLOSED shows one,
            // with its cause.
            OrderStatus.CANCELLED -> endWatch(was.orderId)
            OrderStatus.CLOSED -> {
                // 닫힌 주문은 거래를 읽어 취소 사유를 얻는다. 거래 표식이 없으면 사유 없이 끝낸다.
                val trade = order.trade
                if (trade == null) {
                    finishCancelled(was, cause = null)
                    return
                }
                val body = (api.trade(trade.tradeId) as? ApiResult.Ok)?.value
                finishCancelled(was, body?.cancelCause)
            }
            OrderStatus.UNKNOWN -> { /* 알 수 없는 상태는 그대로 둔다 */ }
        }
    }

    /** 같은 주문을 추적 중이고 취소로 끝나지 않았을 때만 추적 상태를 바꾼다. */
    private fun setWatch(orderId: String, next: MatchWatch) {
        _state.update { s ->
            if (s.watch?.orderId != orderId || isOver(s.watch)) s
            else s.copy(watch = next)
        }
    }

    /**
     * 매칭 상태로 바꾼다. 대기 중이던 추적이 매칭되면 지갑 인계를 올린다.
     */
    private fun matchedNow(was: MatchWatch, next: MatchWatch) {
        _state.update { s ->
            if (s.watch?.orderId != was.orderId || isOver(s.watch)) s
            else s.copy(watch = next, handOffToWallet = s.handOffToWallet || s.watch is MatchWatch.Waiting)
        }
    }

    /** 지갑 인계를 처리한 뒤 호출한다. */
    fun handOffDone() =
        _state.update { it.copy(handOffToWallet = false) }

    /** 체결 완료 — 추적을 끝내고, 사고를 거쳤으면 거래완료 시트를 열도록 거래 id 를 둔다. */
    private fun finishDone(was: MatchWatch, throughIncident: Boolean, tradeId: String) {
        endWatch(was.orderId)
        viewModelScope.launch { fetchMyOrders() }
        // The trade id, which opens the trade-done sheet, is set only when the trade went through
        // an incident or the card was already on guidance.
        if (throughIncident || was is MatchWatch.Anomaly) _state.update { it.copy(tradeDone = tradeId) }
    }

    /**
     * 취소로 끝난 주문 — 취소 표시를 띄우고, 화면이 보인 뒤 잠시 두었다가 치운다.
     */
    private fun finishCancelled(was: MatchWatch, cause: String?) {
        val orderId = was.orderId
        // Recorded before the card is shown, so a list fetch during the wait cannot restore this
        // order through restoreWatch.
        endedOrders.add(orderId)
        setWatch(orderId, MatchWatch.Cancelled(orderId, cause = cause))
        viewModelScope.launch {
            // 화면이 보일 때까지 기다린다.
            seen.first { it }
            delay(DONE_MILLIS)
            // 같은 주문의 취소 표시일 때만 치운다.
            _state.update {
                // Clears only if the watch is still this order's cancelled card. A newer watch set
                // during the wait is left alone.
                if ((it.watch as? MatchWatch.Cancelled)?.orderId == orderId) it.copy(watch = null) else it
            }
            forgetPosted(orderId)
            fetchMyOrders()
        }
    }
}
