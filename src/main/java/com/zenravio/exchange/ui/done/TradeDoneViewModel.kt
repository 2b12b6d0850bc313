/*
 * Fetches one trade when the view model is created, publishes a three-step countdown through the
 * state flow, and then sets a leave destination in that same state. The run coroutine starts from
 * init in viewModelScope, so clearing the view model cancels the countdown and both optional
 * reads. Screens observe state: phase changes once a second, and leaveTo is written at most once
 * per run.
 */
package com.zenravio.exchange.ui.done

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.api.TradeApi
import com.zenravio.exchange.data.CallChoiceStore
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.SessionMember
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the completed trade, counts down, then routes on. The balance and range reads the
 * destination may need are started while the countdown runs.
 */
class TradeDoneViewModel(
    private val tradeId: String?,
    private val choices: CallChoiceStore,
    private val api: TradeApi = HttpTradeApi(),
    private val signedIn: () -> SessionMember? = ExchangeSession::member,
) : ViewModel() {

    private val _state = MutableStateFlow(TradeDoneUiState())
    val state: StateFlow<TradeDoneUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch { run() }
    }

    private suspend fun run() {
        // A null, empty or whitespace-only id skips the request, and any result other than
        // ApiResult.Ok counts as no trade.
        val trade = tradeId?.trim()?.takeIf { it.isNotEmpty() }?.let { (api.trade(it) as? ApiResult.Ok)?.value }
        val side = trade?.let(::sideIn)

        // Anything but a completed trade leaves at once.
        if (trade == null || trade.stage != "completed") {
            // With no trade, side is null, so the destination depends only on the signed-in
            // member.
            leave(side?.let(::mainOf) ?: mainWithoutTrade(signedIn()))
            return
        }

        val after = callListOf(trade)

        // Only a BUY list needs the balance; only the CALL side needs the ranges.
        val balance = if (after == Side.BUY) {
            viewModelScope.async { (api.usdeBalance() as? ApiResult.Ok)?.value?.balance }
        } else null
        val corridor = if (side == TradeSide.CALL) {
            viewModelScope.async { (api.ranges() as? ApiResult.Ok)?.value?.ranges }
        } else null

        // Emits Counting(3), Counting(2) and Counting(1), each held about a second, which gives
        // the reads roughly three seconds.
        for (n in 3 downTo 1) {
            _state.update { it.copy(phase = DonePhase.Counting(n)) }
            delay(1_000)
        }

        // Reads not finished by the end of the countdown are cancelled and left out.
        val balanceAfter = balance.readyOrNull()
        val corridorAfter = corridor.readyOrNull()

        // The member is read after the countdown, so a sign-in change during those seconds is
        // picked up.
        val me = signedIn()
        leave(
            if (side == null) mainWithoutTrade(me)
            else afterTradeDone(side, after, me?.memberId, choices.load(), corridorAfter, balanceAfter),
        )
    }

    private fun leave(to: DoneDestination) = _state.update { it.copy(leaveTo = to) }

    /**
     * Never waits: a read still running is cancelled, so leaving is not delayed past the
     * countdown, and a read that failed rethrows from await.
     */
    private suspend fun <T> Deferred<T>?.readyOrNull(): T? {
        this ?: return null
        if (isCompleted) return await()
        cancel()
        return null
    }

    companion object {
        /**
         * Needed because the constructor takes arguments; api and signedIn keep their defaults
         * here.
         */
        fun factory(tradeId: String?, choices: CallChoiceStore): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    TradeDoneViewModel(tradeId, choices) as T
            }
    }
}
