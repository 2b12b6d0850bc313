package com.zenravio.exchange.ui.setup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.HttpPartnerApi
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.api.PartnerApi
import com.zenravio.exchange.api.TradeApi
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.data.TakenTradeStore
import com.zenravio.exchange.ui.common.CallTradeWatch
import com.zenravio.exchange.ui.common.CustomerCenterGuides
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import com.zenravio.exchange.ui.done.coversHighest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CallSetupViewModel(
    private val trade: TradeApi = HttpTradeApi(),
    private val partner: PartnerApi = HttpPartnerApi(),
    private val login: LoginApi = HttpLoginApi(),
    guides: CustomerCenterGuides = CustomerCenterGuides.shared,
    takenTrades: TakenTradeStore,
    signedIn: () -> Long? = { ExchangeSession.member()?.memberId },
    private val gradeRead: (Grade?) -> Unit = ExchangeSession::gradeRead,
    private val penalty: PenaltyLock = PenaltyLock.shared,
) : ViewModel() {

    private val _state = MutableStateFlow(CallSetupUiState())
    val state: StateFlow<CallSetupUiState> = _state.asStateFlow()

    /** Watch over the customer's call trades, run in this view model's scope. */
    val calls = CallTradeWatch(trade, viewModelScope, takenTrades, guides, signedIn)

    // The first resume follows init, which has already loaded the identity.
    private var resumedBefore = false

    init {
        reloadRanges()
        loadIdentity()
    }

    // Later resumes read the identity again, so grade and gate changes made while away show on
    // return.
    fun onResumed() {
        if (!resumedBefore) {
            resumedBefore = true
            return
        }
        loadIdentity()
    }

    /**
     * Reads the signed-in member's grade and call gate, and for a master also the collateral.
     * Runs at start and again on every later resume.
     */
    private fun loadIdentity() {
        viewModelScope.launch {
            // A failed or unreachable identity read leaves the state as it was and shows no error.
            // The next resume tries again.
            val me = (login.me() as? ApiResult.Ok)?.value ?: return@launch
            gradeRead(me.grade)
            _state.update {
                it.copy(
                    role = me.grade,
                    // A master at a collateral gate is blocked; otherwise the earlier reading stands.
                    collateralBlocked = if (me.grade == Grade.MASTER && me.callGate in MASTER_COLLATERAL_GATES) {
                        true
                    } else {
                        it.collateralBlocked
                    },
                    applicationPending = me.partnerApplicationStatus == "PENDING",
                    masterCollateralBlocked = me.grade == Grade.SPECIAL && me.callGate in MASTER_COLLATERAL_GATES,
                )
            }
            // This runs after the update above. A successful collateral read therefore sets
            // collateralBlocked last, replacing the value chosen there.
            if (me.grade == Grade.MASTER) loadCollateral()
        }
    }

    fun reloadRanges() {
        // The error is cleared and loading is shown at once, before the request answers, so a
        // retry replaces the old message immediately.
        _state.update { it.copy(rangesError = null, loading = true) }
        viewModelScope.launch {
            when (val r = trade.ranges()) {
                is ApiResult.Ok -> {
                    val ranges = r.value
                    _state.update {
                        it.copy(
                            ranges = ranges,
                            // A pick is kept only while that band survives — drop the rest.
                            chosen = it.chosen.intersect(ranges.ranges.map { band -> band.code }.toSet()),
                            loading = false,
                        )
                    }
                }
                is ApiResult.Failed -> _state.update {
                    it.copy(
                        rangesError = r.line(R.string.error_network),
                        loading = false,
                    )
                }
                // Unreachable carries no message of its own.
                is ApiResult.Unreachable -> _state.update {
                    it.copy(rangesError = RANGES_FAILED, loading = false)
                }
            }
        }
    }

    /**
     * Collateral blocks a master when it is suspended, at warning level 3, or still awaiting a
     * deposit.
     */
    private fun loadCollateral() {
        viewModelScope.launch {
            // A failed or unreachable read keeps the previous collateralBlocked value.
            val c = (partner.collateral() as? ApiResult.Ok)?.value ?: return@launch
            _state.update {
                it.copy(
                    collateralBlocked = c.suspended ||
                        (c.warning?.level == 3) ||
                        c.partnerStatus == "AWAITING_DEPOSIT",
                )
            }
        }
    }

    fun chooseSide(side: CallSide) = _state.update {
        // The selection describes one side and clears on a change of it. Nothing changes while a
        // balance check has not yet answered.
        if (it.side == side || it.checkingBalance) it else it.copy(side = side, chosen = emptySet(), balanceRefusal = null)
    }

    /** Adds or removes a band from the selection while ranges can be picked. */
    fun toggleBand(code: String) = _state.update {
        // Removal is tested before atCapacity, so a band can still be taken out when no further
        // one may be added.
        when {
            !it.rangesEnabled || it.checkingBalance -> it
            code in it.chosen -> it.copy(chosen = it.chosen - code, balanceRefusal = null)
            it.atCapacity -> it // no further band may be added
            else -> it.copy(chosen = it.chosen + code, balanceRefusal = null)
        }
    }

    /**
     * Open the board's call list — but on a Buy, first read the account: the server's balance has
     * to cover the highest chosen band.
     */
    fun getCallList() {
        val s = _state.value
        // canOpen comes from the state, so a second tap is ignored as long as the state blocks
        // opening.
        if (!s.canOpen) return
        // While the penalty lock refuses, nothing in the state changes and no message is set.
        if (!penalty.allows()) return
        // A Sell opens the list at once, which also clears any refusal left from a Buy.
        if (s.side != CallSide.Buy) {
            // A Sell needs no balance check.
            _state.update { it.copy(balanceRefusal = null, openBoard = true) }
            return
        }
        // The balance has to cover the highest USDE of the chosen bands.
        val required = s.bands
            .filter { it.code in s.chosen }
            .maxOfOrNull { it.max } ?: return

        // Setting checkingBalance before the launch makes chooseSide and toggleBand ignore input
        // until the answer arrives, so the checked bands are the ones that get opened. Every
        // branch below clears it again.
        _state.update { it.copy(checkingBalance = true, balanceRefusal = null) }
        viewModelScope.launch {
            when (val r = trade.usdeBalance()) {
                is ApiResult.Ok -> _state.update {
                    if (coversHighest(r.value.balance, required)) {
                        it.copy(checkingBalance = false, openBoard = true)
                    } else {
                        // Short is an answer about the account; Unread is not.
                        it.copy(checkingBalance = false, balanceRefusal = BalanceRefusal.Short)
                    }
                }
                is ApiResult.Failed -> _state.update {
                    it.copy(
                        checkingBalance = false,
                        balanceRefusal = BalanceRefusal.Unread(
                            r.line(R.string.error_network),
                        ),
                    )
                }
                is ApiResult.Unreachable -> _state.update {
                    it.copy(
                        checkingBalance = false,
                        balanceRefusal = BalanceRefusal.Unread(UNREACHABLE),
                    )
                }
            }
        }
    }

    /** The call list has been opened on the board; the open request is cleared. */
    fun boardOpened() = _state.update { it.copy(openBoard = false) }

    // Both lines use the same network string. Unreachable results carry no text, so these stand in
    // for it.
    private companion object {
        val UNREACHABLE = Line.Ours(R.string.error_network)

        // Shown when the ranges read cannot reach the server.
        val RANGES_FAILED = Line.Ours(R.string.error_network)
    }
}
