/*
 * Holds the Partner screen in one state flow that changes only through update calls, while API
 * calls run in viewModelScope and write their results back into it. Collateral, charges and
 * activity load when the model is built; later resumes and retry reload them. A filed recharge
 * posts a notice tied to its request id and is watched until it leaves the waiting hold for that
 * id, then everything reloads again. A withdrawal walks Preview, Terms and Confirm on repeated
 * submits and drops back to Preview when the server reports changed terms. The activity list pages
 * through the organization API using the applied range and side, and can export a workbook to a
 * stream the caller opens.
 */
package com.zenravio.exchange.ui.partner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ActivityQuery
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpOrganizationApi
import com.zenravio.exchange.api.HttpPartnerApi
import com.zenravio.exchange.api.OrganizationApi
import com.zenravio.exchange.api.PartnerApi
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.ui.common.ChargeWatch
import com.zenravio.exchange.ui.common.ExcelPart
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.excelPartsOf
import com.zenravio.exchange.ui.common.line
import com.zenravio.exchange.ui.history.DateField
import com.zenravio.exchange.ui.history.DateRange
import com.zenravio.exchange.ui.history.SideFilter
import java.io.OutputStream
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Total with fee and gas when both are known, otherwise the total alone. */
fun WalletQuote.line(): Line = if (fee != null && gas != null) {
    // Only the total carries its symbol; fee and gas go in as plain display strings, in that
    // order, as the three arguments of charge_wallet_quote.
    Line.OursWith(R.string.charge_wallet_quote, listOf(total.withSymbol(), fee.display(), gas.display()))
} else {
    // Reached when either fee or gas is missing, so a quote with a fee but no gas still shows only
    // the total.
    Line.OursWith(R.string.charge_wallet_total, listOf(total.withSymbol()))
}

/**
 * dismissForm reads this to keep a form open while its request is in flight, so each new
 * DepositForm subtype needs a branch here.
 */
internal fun DepositForm.filing(): Boolean =
    when (this) {
        is DepositForm.Recharge -> filing
        is DepositForm.Withdraw -> filing
    }

/**
 * Drives the Partner screen: the collateral with its recharge and withdrawal
 * forms, the charge list, the tier list, and the members' activity list with
 * its Excel export.
 */
class PartnerViewModel(
    private val api: PartnerApi = HttpPartnerApi(),
    private val organization: OrganizationApi = HttpOrganizationApi(),
    private val io: CoroutineDispatcher = Dispatchers.IO,
    private val chargeWatch: () -> ChargeWatch = { ChargeWatch.shared },
    private val zone: ZoneId = ZoneId.systemDefault(),
    today: () -> LocalDate = { LocalDate.now(zone) },
    private val penalty: PenaltyLock = PenaltyLock.shared,
) : ViewModel() {

    // Request id of the last filed charge and the notice shown for it; the
    // notice is dismissed once that charge is no longer unfinished.
    private var chargeNotice: Pair<String, Line>? = null

    // The first resume fetches nothing: the constructor already loaded.
    private var resumedBefore = false

    // Every write goes through update, which retries on a conflicting change, so coroutines
    // finishing at the same time do not drop each other's fields.
    private val _state: MutableStateFlow<PartnerUiState>
    val state: StateFlow<PartnerUiState>

    // Both ranges and activityTodayDate start on the same day, so the first activity query covers
    // that one day only.
    init {
        val day = today()
        _state = MutableStateFlow(
            PartnerUiState(
                activityRange = DateRange(day, day),
                appliedActivityRange = DateRange(day, day),
                activityTodayDate = day,
            )
        )
        state = _state.asStateFlow()
        // These must come after _state is assigned, because each of them updates it at once.
        load()
        loadCharges()
        loadActivity()
    }

    // The first call only sets the flag, since the constructor has already started the fetches.
    // Later calls reload collateral and charges but not activity, which keeps its applied filters
    // until searchActivity or retry runs.
    fun onResumed() {
        if (!resumedBefore) {
            resumedBefore = true
            return
        }
        load()
        loadCharges()
    }

    // Unlike onResumed, this also reruns the activity query, using the applied range and side.
    fun retry() {
        load()
        loadCharges()
        loadActivity()
    }

    fun load() {
        // The old error is cleared before the fetch, so a failure replaces it and a success leaves
        // no error.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // On Ok, when withdrawalPending is set, a second fetch follows for the withdrawal
            // itself.
            when (val r = api.collateral()) {
                is ApiResult.Ok -> {
                    _state.update { it.copy(collateral = r.value, loading = false) }
                    // A pending withdrawal blocks the activity list: fetch it
                    // so the screen can show it.
                    if (_state.value.withdrawalPending) loadWithdrawal()
                }
                is ApiResult.Failed -> _state.update {
                    it.copy(loading = false, error = r.line(com.zenravio.exchange.R.string.error_network))
                }
                is ApiResult.Unreachable -> _state.update {
                    it.copy(loading = false, error = UNREACHABLE)
                }
            }
        }
    }

    // Any result other than Ok leaves the stored withdrawal unchanged and shows no error.
    private suspend fun loadWithdrawal() {
        (api.withdrawal() as? ApiResult.Ok)?.value?.let { w ->
            _state.update { it.copy(withdrawal = w) }
        }
    }

    // Refreshes the charge list; once the charge behind chargeNotice is no
    // longer unfinished, its notice is dismissed if it is still showing.
    fun loadCharges() {
        viewModelScope.launch {
            // A failed or unreachable fetch returns early, leaving both the old list and the
            // notice as they were.
            val list = (api.charges() as? ApiResult.Ok)?.value ?: return@launch
            val settled = chargeNotice?.let { (id, msg) ->
                val r = list.firstOrNull { it.requestId == id }
                // A charge that is missing from the list or still unfinished keeps its notice
                // tracked for the next refresh.
                if (r != null && !r.unfinished) msg else null
            }
            // Tracking stops once the charge settles, even when the user has already dismissed or
            // replaced the notice.
            if (settled != null) chargeNotice = null
            // The notice is cleared only when it is the very same Line object that was filed for
            // the charge (=== compares identity), so any newer notice shown meanwhile stays.
            _state.update { old ->
                old.copy(
                    notice = if (settled != null && old.notice === settled) null else old.notice,
                    charges = list,
                )
            }
        }
    }

    // The tier list is fetched fresh on every open.
    fun openTiers() {
        // Any notice is cleared and a fresh TierView opens with loading true by default.
        _state.update { it.copy(notice = null, tierView = TierView()) }
        viewModelScope.launch {
            val r = api.tiers()
            // When the tier list was dismissed before the reply arrived, tierView is null and the
            // reply is dropped.
            _state.update { s ->
                val v = s.tierView ?: return@update s
                when (r) {
                    is ApiResult.Ok -> s.copy(tierView = v.copy(tiers = r.value, loading = false))
                    is ApiResult.Failed -> s.copy(
                        tierView = v.copy(loading = false, error = r.line(com.zenravio.exchange.R.string.error_network)),
                    )
                    is ApiResult.Unreachable -> s.copy(
                        tierView = v.copy(
                            loading = false,
                            error = UNREACHABLE,
                        ),
                    )
                }
            }
        }
    }

    fun dismissTiers() = _state.update { it.copy(tierView = null) }

    // Opens the recharge form prefilled with the shortfall to the next tier.
    fun topUpToNextTier() {
        // While the penalty lock does not allow it, this returns quietly, as openRecharge,
        // openWithdraw and submit also do.
        if (!penalty.allows()) return
        // With no collateral or no next tier, the form opens with an empty amount.
        val shortfall = _state.value.collateral?.nextTier?.shortfall
        // Unlike openRecharge, this does not check topUpAllowed, and it also closes the tier list.
        _state.update {
            it.copy(
                form = DepositForm.Recharge(amount = shortfall?.plain() ?: ""),
                notice = null,
                error = null,
                tierView = null,
            )
        }
    }

    fun openRecharge() {
        if (!penalty.allows()) return
        _state.update {
            // When top-up is not allowed, the state is returned unchanged, so no form opens and
            // nothing is reported.
            if (it.topUpAllowed) it.copy(form = DepositForm.Recharge(), notice = null, error = null) else it
        }
    }

    fun openWithdraw() {
        if (!penalty.allows()) return
        _state.update { it.copy(form = DepositForm.Withdraw(), notice = null, error = null) }
        viewModelScope.launch {
            val r = api.withdrawalPreview()
            // The preview is applied only while a Withdraw form is still open; closing it or
            // switching to a recharge form drops the reply.
            _state.update { s ->
                val f = s.form as? DepositForm.Withdraw ?: return@update s
                when (r) {
                    is ApiResult.Ok -> s.copy(form = f.copy(figures = r.value, previewing = false))
                    is ApiResult.Failed -> s.copy(form = f.copy(previewing = false,
                        error = r.line(com.zenravio.exchange.R.string.error_network)))
                    is ApiResult.Unreachable -> s.copy(
                        form = f.copy(previewing = false, error = UNREACHABLE)
                    )
                }
            }
        }
    }

    // A form that is still filing cannot be closed.
    fun dismissForm() {
        // With no form open this does nothing; a filing form stays open until its request
        // resolves.
        val form = _state.value.form ?: return
        if (form.filing()) return
        _state.update { it.copy(form = null) }
    }

    fun updateAmount(value: String) {
        // Only a recharge form has an amount, so calls while the withdraw form is open are
        // ignored.
        val form = _state.value.form as? DepositForm.Recharge ?: return
        // The text is filtered through Usde.filterTypingCents before it is stored, and each
        // keystroke clears any form error.
        _state.update { it.copy(form = form.copy(amount = Usde.filterTypingCents(value), error = null)) }
    }

    fun submit() {
        if (!penalty.allows()) return
        when (val form = _state.value.form) {
            is DepositForm.Recharge -> submitRecharge(form)
            is DepositForm.Withdraw -> when (form.step) {
                // Preview, then terms, then the confirmed request.
                WithdrawStep.Preview -> openWithdrawalTerms(form)
                // Passing the terms check only moves the step on; the request itself is sent on
                // the next submit.
                WithdrawStep.Terms -> confirmWithdrawalTerms(form)
                WithdrawStep.Confirm -> submitWithdraw(form)
            }
            // With no form open, submit does nothing.
            null -> {}
        }
    }

    private fun openWithdrawalTerms(form: DepositForm.Withdraw) {
        // A withdraw form that is not ready stays at Preview and nothing is fetched.
        if (!form.ready) return
        // The step is set to Terms before the fetch, so the check in the reply can spot a form
        // that has moved on.
        _state.update { it.copy(form = form.copy(error = null, step = WithdrawStep.Terms, readingTerms = true)) }
        viewModelScope.launch {
            val r = api.withdrawalTerms()
            _state.update { s ->
                val f = s.form as? DepositForm.Withdraw ?: return@update s
                // The reply is dropped when the form is no longer at the Terms step.
                if (f.step != WithdrawStep.Terms) return@update s
                when (r) {
                    is ApiResult.Ok -> s.copy(form = f.copy(terms = r.value, readingTerms = false))
                    is ApiResult.Failed -> s.copy(form = f.copy(readingTerms = false,
                        error = r.line(com.zenravio.exchange.R.string.error_network)))
                    is ApiResult.Unreachable -> s.copy(
                        form = f.copy(readingTerms = false, error = UNREACHABLE)
                    )
                }
            }
        }
    }

    private fun confirmWithdrawalTerms(form: DepositForm.Withdraw) {
        // Without termsReady the form stays at Terms; no server call is made here.
        if (!form.termsReady) return
        _state.update { it.copy(form = form.copy(error = null, step = WithdrawStep.Confirm)) }
    }

    private fun submitRecharge(form: DepositForm.Recharge) {
        // A repeated submit while filing is ignored, so one form files at most one charge at a
        // time.
        if (form.filing) return
        val amount = (Usde.parseInput(form.amount) as? Usde.Input.Ok)?.amount
        // An input that does not parse and one that parses to zero or less get the same above-zero
        // error.
        if (amount == null || amount <= Usde.ZERO) {
            setFormError(Line.Ours(com.zenravio.exchange.R.string.partner_amount_above_zero))
            return
        }
        _state.update {
            it.copy(form = form.copy(filing = true, error = null))
        }
        viewModelScope.launch {
            when (val r = api.charge(amount)) {
                is ApiResult.Ok -> {
                    // When the reply carries a wallet total, the notice joins the filed text with
                    // the quote line. The quote is also cached under the request id, so quoteFor
                    // can still find it later.
                    val q = WalletQuote.of(r.value)
                    val filed = q?.line()?.let { Line.Joined(listOf(CHARGE_FILED, it)) }
                        ?: CHARGE_FILED
                    // Kept so loadCharges can clear this exact notice once the charge stops being
                    // unfinished.
                    chargeNotice = r.value.requestId to filed
                    _state.update {
                        it.copy(
                            form = null,
                            notice = filed,
                            chargeQuotes = if (q == null) it.chargeQuotes else it.chargeQuotes + (r.value.requestId to q)
                        )
                    }
                    // The watch is read once and handed to awaitRecharge, so the filing and the
                    // wait use the same watch.
                    val watch = chargeWatch()
                    watch.filed(r.value)
                    // These reload at once; awaitRecharge reloads both again after the hold stops
                    // waiting on this id.
                    load()
                    loadCharges()
                    val id = r.value.requestId
                    // A separate coroutine lets this one finish now; it is cancelled along with
                    // viewModelScope if the model is cleared before the charge settles.
                    viewModelScope.launch { awaitRecharge(watch, this@PartnerViewModel, id) }
                }
                is ApiResult.Failed -> setFormError(r.line(com.zenravio.exchange.R.string.error_network))
                is ApiResult.Unreachable -> {
                    // Outcome unknown: tell the user and re-read the state.
                    _state.update {
                        it.copy(
                            form = null,
                            notice = Line.Ours(com.zenravio.exchange.R.string.partner_unsure),
                        )
                    }
                    // No request id is known here, so the shared watch is refreshed instead of
                    // being told about a filed charge.
                    chargeWatch().refresh()
                    load()
                    loadCharges()
                }
            }
        }
    }

    private fun submitWithdraw(form: DepositForm.Withdraw) {
        // Without fetched terms there is no version to send, so the submit does nothing.
        val terms = form.terms ?: return
        if (!form.ready) return
        _state.update { it.copy(form = form.copy(filing = true, error = null)) }
        viewModelScope.launch {
            // The version of the terms the user read is sent; a terms_changed failure below
            // restarts the walk through the steps.
            when (val r = api.requestWithdrawal(terms.version)) {
                is ApiResult.Ok -> {
                    _state.update {
                        it.copy(
                            form = null, withdrawal = r.value,
                            notice = WITHDRAWAL_FILED,
                        )
                    }
                    load()
                    loadCharges()
                }
                is ApiResult.Failed -> if (r.error == "terms_changed") {
                    // The terms changed: go back to the preview and fetch
                    // the terms again.
                    _state.update { s ->
                        val f = s.form as? DepositForm.Withdraw ?: return@update s
                        // Filing and terms are cleared and the step drops to Preview.
                        // openWithdrawalTerms then runs on the updated form, moving it back to
                        // Terms and fetching again; if the form is not ready, it stays at Preview.
                        s.copy(form = f.copy(filing = false, step = WithdrawStep.Preview, terms = null))
                    }
                    (_state.value.form as? DepositForm.Withdraw)?.let(::openWithdrawalTerms)
                } else setFormError(r.line(com.zenravio.exchange.R.string.error_network))
                is ApiResult.Unreachable -> {
                    // Outcome unknown: tell the user and re-read the state.
                    _state.update {
                        it.copy(
                            form = null,
                            notice = Line.Ours(com.zenravio.exchange.R.string.partner_unsure),
                        )
                    }
                    // Unlike the recharge path, the charge watch is left alone here.
                    load()
                    loadCharges()
                }
            }
        }
    }

    // With no form open the message is dropped. Otherwise filing is cleared, so the user can
    // submit again.
    private fun setFormError(message: Line) {
        _state.update { s ->
            val form = when (val f = s.form) {
                is DepositForm.Recharge -> f.copy(filing = false, error = message)
                is DepositForm.Withdraw -> f.copy(filing = false, error = message)
                null -> null
            }
            s.copy(form = form)
        }
    }

    fun dismissNotice() = _state.update { it.copy(notice = null) }

    // Shows the copied feedback for COPIED_MILLIS.
    fun codeCopied() {
        // Each call starts its own timer, so a second copy 1,000 ms after the first is turned off
        // by the first timer only 500 ms later.
        _state.update { it.copy(codeCopied = true) }
        viewModelScope.launch {
            delay(COPIED_MILLIS)
            _state.update { it.copy(codeCopied = false) }
        }
    }

    fun toggleFeeBreakdown() = _state.update { it.copy(feeBreakdown = !it.feeBreakdown) }

    // Only changes the picked range; searchActivity applies it.
    fun setActivityRange(from: LocalDate, to: LocalDate) {
        _state.update {
            it.copy(activityRange = DateRange(from, to))
        }
    }

    fun openActivityPicker(field: DateField) =
        _state.update { it.copy(activityPicking = field) }

    fun dismissActivityPicker() = _state.update { it.copy(activityPicking = null) }

    // Sets one end of the range, raised to the earliest date with data; the
    // other end moves along when the picked day would cross it.
    fun pickActivityDate(date: LocalDate) {
        // Ignored when no picker is open.
        val field = _state.value.activityPicking ?: return
        val current = _state.value.activityRange
        val floor = _state.value.activityEarliest
        // A date before activityEarliest is raised to it; a null floor leaves every pick as it is.
        val floored = if (floor != null && date.isBefore(floor)) floor else date
        val next = when (field) {
            // For a range from the 10th to the 15th, picking From on the 20th gives the 20th to
            // the 20th, and picking To on the 5th gives the 5th to the 5th.
            DateField.From -> DateRange(floored, if (floored.isAfter(current.to)) floored else current.to)
            DateField.To -> DateRange(if (floored.isBefore(current.from)) floored else current.from, floored)
        }
        dismissActivityPicker()
        setActivityRange(next.from, next.to)
    }

    fun setActivitySide(side: SideFilter) =
        _state.update { it.copy(activitySide = side) }

    // Applies the picked range and side and reloads the activity.
    fun searchActivity() {
        val s = _state.value
        // When canSearchActivity is false, neither the applied filters nor the list change.
        if (!s.canSearchActivity) return
        _state.update {
            it.copy(
                appliedActivityRange = it.activityRange,
                appliedActivitySide = it.activitySide,
            )
        }
        // loadActivity reads the state after this update, so the new filters are the ones it
        // queries.
        loadActivity()
    }

    // Built from the applied range and side, not the ones still being picked.
    private fun query(s: PartnerUiState) = ActivityQuery(
        from = s.appliedActivityRange.from.toString(),
        to = s.appliedActivityRange.to.toString(),
        side = s.appliedActivitySide.name.uppercase(),
        tz = zone.id,
    )

    // Reads up to MAX_PAGES pages of PAGE_SIZE; stops at an empty page, once
    // the total count is reached, or on an error.
    fun loadActivity() {
        val s = _state.value
        // The query is fixed here, so later filter changes do not affect a load already running.
        val q = query(s)
        _state.update { it.copy(loadingActivity = true) }
        viewModelScope.launch {
            val trades = mutableListOf<MemberTrade>()
            var filterTotal: Usde? = null
            var total = 0L
            var parts: List<ExcelPart> = emptyList()
            var page = 0
            var error: Line? = null
            // At most 20 × 100 = 2,000 trades are read. memberTradesTruncated flags a total above what
            // was read.
            while (page < MAX_PAGES) {
                // The offset is page × PAGE_SIZE: page 0 reads 0 to 99, page 1 reads 100 to 199,
                // and the last allowed page, 19, starts at 1,900.
                when (val r = organization.activity(q, page * PAGE_SIZE, PAGE_SIZE)) {
                    is ApiResult.Ok -> {
                        val w = r.value
                        trades += w.items.map {
                            MemberTrade(it.orderId, it.memberId, it.memberLoginId, it.side, it.amount, it.status,
                                it.at, it.no, it.dateTime)
                        }
                        // The totals and export parts are overwritten on each page, so the values
                        // kept are those of the last page read.
                        filterTotal = w.totalAmount
                        total = w.totalCount
                        parts = excelPartsOf(w.excelParts, w.excelPartRows, total)
                        // Months and the earliest date update on each page; a missing or
                        // unparsable earliest keeps the previous value.
                        _state.update { old ->
                            old.copy(
                                activityMonths = w.months ?: old.activityMonths,
                                activityEarliest = w.earliest?.let {
                                    runCatching { LocalDate.parse(it) }.getOrNull()
                                } ?: old.activityEarliest,
                            )
                        }
                        // With a total of 250, pages of 100, 100 and 50 are read, and the loop
                        // stops after the third because 250 >= 250.
                        if (w.items.isEmpty() || trades.size >= total) break
                        page++
                    }
                    is ApiResult.Failed -> {
                        error = r.line(com.zenravio.exchange.R.string.partner_activity_failed)
                        // A pending withdrawal blocks the activity list: show
                        // the withdrawal instead.
                        if (r.error == "withdrawal_pending") {
                            // This flag comes from the activity error and is kept apart from the
                            // withdrawalPending that load checks.
                            _state.update { it.copy(withdrawalPendingByGate = true) }
                            loadWithdrawal()
                        }
                        break
                    }
                    is ApiResult.Unreachable -> {
                        error = UNREACHABLE
                        break
                    }
                }
            }
            // On error, only activityError changes: the trades, totals and parts shown before
            // stay, and any pages read in this run are discarded. Otherwise, a total of 2,500
            // against the 2,000 that can be read marks the list as truncated.
            _state.update {
                if (error != null) it.copy(loadingActivity = false, activityError = error)
                else it.copy(
                    loadingActivity = false,
                    activityError = null,
                    memberTrades = trades,
                    memberTotal = filterTotal,
                    memberTradesTruncated = trades.size < total,
                    activityExcelParts = parts,
                )
            }
        }
    }

    // The part choice only opens when the export comes in parts.
    fun openActivityExcelParts() =
        _state.update {
            // With no parts the call does nothing.
            if (it.activityExcelParts.isEmpty()) it
            else it.copy(activityExcelPartsOpen = true)
        }

    fun closeActivityExcelParts() =
        _state.update { it.copy(activityExcelPartsOpen = false) }

    // Writes the server-built workbook for the applied range and side, or
    // the chosen part of it, to the stream that open returns.
    fun exportActivityToXlsxFile(part: Int? = null, open: () -> OutputStream?) {
        val s = _state.value
        if (!s.canExportActivity) return
        // The part is kept while exporting so the screen can mark which one is running; any
        // earlier activity error is cleared.
        _state.update { it.copy(exportingActivity = true, exportingActivityPart = part, activityError = null) }
        viewModelScope.launch {
            // The filters come from s, read before launching, so they are the applied ones at the
            // time of the call.
            when (val r = organization.activityExcel(query(s), part)) {
                is ApiResult.Ok -> {
                    // Writing runs on io. A null stream from open writes nothing and still counts
                    // as success, while any exception from opening or writing becomes
                    // error_write_file.
                    val err = try {
                        withContext(io) { writeActivityFile(open, r) }
                        null
                    } catch (_: Exception) { Line.Ours(com.zenravio.exchange.R.string.error_write_file) }
                    _state.update {
                        it.copy(exportingActivity = false, exportingActivityPart = null, activityError = err)
                    }
                }
                is ApiResult.Failed ->
                    _state.update {
                        it.copy(exportingActivity = false, exportingActivityPart = null,
                            activityError = r.line(com.zenravio.exchange.R.string.error_network))
                    }
                is ApiResult.Unreachable ->
                    _state.update {
                        it.copy(exportingActivity = false, exportingActivityPart = null,
                            activityError = UNREACHABLE)
                    }
            }
        }
    }

    private companion object {
        // How long the copied feedback shows.
        const val COPIED_MILLIS = 1_500L
        // Ceiling on page fetches per activity query.
        const val MAX_PAGES = 20
        /**
         * Together with MAX_PAGES this caps a single query at 2,000 trades.
         */
        const val PAGE_SIZE = 100

        /**
         * The same error_network string is passed to r.line for failed results.
         */
        val UNREACHABLE = Line.Ours(com.zenravio.exchange.R.string.error_network)
        val CHARGE_FILED: Line = Line.Ours(com.zenravio.exchange.R.string.partner_charge_filed)
        val WITHDRAWAL_FILED: Line = Line.Ours(com.zenravio.exchange.R.string.partner_withdrawal_filed)
    }
}
