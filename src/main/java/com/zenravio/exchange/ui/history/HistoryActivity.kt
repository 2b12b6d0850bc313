/*
 * Reads the launch extras into an optional member pair, an optional checked date range and a side
 * filter, then builds a HistoryViewModel and renders HistoryScreen from its state. When a member
 * is given, the view model is built through a custom factory. Screen callbacks go straight to the
 * view model, except export. Export either opens the system save-document picker at once or, when
 * the state lists Excel parts, opens ExcelPartsDialog first. savingPart carries the chosen part
 * from launching the picker to its result, and suggestedName builds the proposed file name.
 */
package com.zenravio.exchange.ui.history

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.ui.common.ExcelPartsDialog
import com.zenravio.exchange.ui.theme.ExchangeTheme
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Trade history screen. With a member passed via [forMember], history is loaded through [MemberHistory];
 * optional date range and side extras set the initial filters.
 */
class HistoryActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, and takeIf turns zero or negative ids into null, so only a
        // positive id can form a member.
        val memberId = intent.getLongExtra(EXTRA_MEMBER_ID, 0L).takeIf { it > 0 }
        val memberLogin = intent.getStringExtra(EXTRA_MEMBER_LOGIN_ID)
        // Both the id and the login must be present, otherwise the screen runs without a member
        // and uses the default view model.
        val member: Pair<Long, String>? = if (memberId != null && memberLogin != null) {
            memberId to memberLogin
        } else null

        // LocalDate.parse throws on a null or malformed extra and runCatching turns that into
        // null; a range whose valid flag is false is dropped too.
        val startRange = runCatching {
            DateRange(
                LocalDate.parse(intent.getStringExtra(EXTRA_FROM)),
                LocalDate.parse(intent.getStringExtra(EXTRA_TO)),
            )
        }.getOrNull()?.takeIf { it.valid }

        // The side is matched by exact enum name, as written by forMember; an unknown or missing
        // name falls back to SideFilter.All.
        val startSide = intent.getStringExtra(EXTRA_SIDE)?.let { s -> SideFilter.entries.firstOrNull { it.name == s } } ?: SideFilter.All

        setContent {
            ExchangeTheme {
                val vm: HistoryViewModel = if (member == null) {
                    viewModel()
                } else {
                    // The factory passes the member and the initial filters into the constructor;
                    // viewModel() reuses an existing instance for this owner, so the factory only
                    // runs when none exists yet.
                    viewModel(factory = object : ViewModelProvider.Factory {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            HistoryViewModel(MemberHistory(member.first, member.second), initialRange = startRange, initialSide = startSide) as T
                    })
                }
                val state by vm.state.collectAsStateWithLifecycle()

                // Excel export: a part-aware save launcher reused for the full export and each part.
                // The part to save is remembered (so it survives rotation) when CreateDocument returns.
                var savingPart by rememberSaveable { mutableStateOf<Int?>(null) }
                // A null uri means the picker was cancelled, so nothing is exported; otherwise the
                // view model gets a lambda that opens the output stream for the chosen uri.
                val createDocument = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument(XLSX_MIME)) { uri: Uri? ->
                    if (uri != null) vm.exportToXlsxFile(savingPart) { contentResolver.openOutputStream(uri) }
                }

                // With no parts listed, export clears savingPart and saves the whole range in one
                // file; otherwise it opens the parts dialog instead.
                HistoryScreen(
                    state = state,
                    onSide = vm::setSide,
                    onExport = { if (state.excelParts.isEmpty()) { savingPart = null; createDocument.launch(suggestedName(state.appliedRange, member?.second, null)) } else vm.openExcelParts() },
                    onSearch = vm::search,
                    onOpenPicker = vm::openPicker,
                    onPickDate = vm::pickDate,
                    onDismissPicker = vm::dismissPicker,
                    onClose = { finish() },
                )

                // Each download sets savingPart before launching the picker, so the result
                // callback exports that same part.
                if (state.excelPartsOpen) {
                    ExcelPartsDialog(
                        parts = state.excelParts,
                        busyPart = state.exportingPart,
                        error = state.error,
                        onDownload = { p -> savingPart = p; createDocument.launch(suggestedName(state.appliedRange, member?.second, p)) },
                        onClose = vm::closeExcelParts,
                    )
                }
            }
        }
    }

    /**
     * For example, login "abc" and part 2 give "sjo-trade-history_abc_<from>_<to>-part2.xlsx" with
     * both dates as yyyyMMdd; a null login or part drops that piece.
     */
    private fun suggestedName(range: DateRange, memberLoginId: String?, part: Int?): String {
        val fmt = DateTimeFormatter.ofPattern("yyyyMMdd")
        val who = memberLoginId?.let { "_$it" }.orEmpty()
        val suffix = part?.let { "-part$it" }.orEmpty()
        return "sjo-trade-history${who}_${range.from.format(fmt)}_${range.to.format(fmt)}$suffix.xlsx"
    }

    companion object {
        private const val EXTRA_MEMBER_ID = "com.zenravio.exchange.history.MEMBER_ID"
        private const val EXTRA_MEMBER_LOGIN_ID = "com.zenravio.exchange.history.MEMBER_LOGIN_ID"
        private const val EXTRA_FROM = "com.zenravio.exchange.history.FROM"
        private const val EXTRA_TO = "com.zenravio.exchange.history.TO"
        private const val EXTRA_SIDE = "com.zenravio.exchange.history.SIDE"
        /**
         * Passed to CreateDocument as the MIME type of the document to create.
         */
        private const val XLSX_MIME = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

        /**
         * Dates are written with LocalDate.toString, which LocalDate.parse in onCreate reads back,
         * and the side by enum name for the lookup there.
         */
        fun forMember(context: Context, memberId: Long, loginId: String, range: DateRange, side: SideFilter): Intent =
            Intent(context, HistoryActivity::class.java)
                .putExtra(EXTRA_MEMBER_ID, memberId)
                .putExtra(EXTRA_MEMBER_LOGIN_ID, loginId)
                .putExtra(EXTRA_FROM, range.from.toString())
                .putExtra(EXTRA_TO, range.to.toString())
                .putExtra(EXTRA_SIDE, side.name)
    }
}
