/*
 * Hosts the partner screen in Compose: it creates a PartnerViewModel, tells it about every resume,
 * collects its state and routes each UI event either to the view model or to another activity.
 * Member-activity Excel export goes through one CreateDocument launcher. Before launching, the
 * target part is stored in saveable state, with null meaning a single file. The launcher's result
 * callback then hands that part and an output-stream opener to the view model. Opening a member's
 * history reuses the date range and side that were applied in state.
 */
package com.zenravio.exchange.ui.partner

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.ui.common.ExcelPartsDialog
import com.zenravio.exchange.ui.history.DateRange
import com.zenravio.exchange.ui.history.HistoryActivity
import com.zenravio.exchange.ui.members.MemberManageActivity
import com.zenravio.exchange.ui.theme.ExchangeTheme
import java.time.format.DateTimeFormatter

/**
 * 파트너 페이지 — 레퍼럴 코드 복사 + 신청 폼 + 회원 거래 이력 + 회원 관리 진입.
 *
 * 화면이 다시 보일 때(onResume)마다 ViewModel에 알린다.
 */
class PartnerActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExchangeTheme {
                val vm: PartnerViewModel = viewModel()
                // Keyed on Unit, this block runs on every ON_RESUME, so onResumed fires on first
                // display and again each time the user returns. The pause handler is empty but
                // must be returned by the effect.
                LifecycleResumeEffect(Unit) {
                    vm.onResumed()
                    onPauseOrDispose { }
                }
                val state by vm.state.collectAsStateWithLifecycle()

                // 거래내역 Excel export: 대상(전체 or 그룹 part)을 저장해 두고 saver가 실제 저장한다.
                val activity = this@PartnerActivity
                // rememberSaveable keeps the chosen part alive while the system file picker is in
                // front, including across recreation, because the result callback reads it only
                // after the picker returns.
                var savingPart by rememberSaveable { mutableStateOf<Int?>(null) }
                val saver = rememberLauncherForActivityResult(
                    ActivityResultContracts.CreateDocument(XLSX_MIME),
                ) { uri ->
                    uri ?: return@rememberLauncherForActivityResult
                    // A cancelled picker gives a null uri and returns before this line. The stream
                    // is not opened here; the view model calls the lambda when it is ready to
                    // write.
                    vm.exportActivityToXlsxFile(savingPart) { activity.contentResolver.openOutputStream(uri) }
                }

                PartnerScreen(
                    state = state,
                    onOpenRecharge = vm::openRecharge,
                    onOpenWithdraw = vm::openWithdraw,
                    onUpdateAmount = vm::updateAmount,
                    onSubmit = vm::submit,
                    onDismissForm = vm::dismissForm,
                    onDismissNotice = vm::dismissNotice,
                    onCopyCode = { code ->
                        copyToClipboard(code)
                        vm.codeCopied()
                    },
                    onToggleFeeBreakdown = vm::toggleFeeBreakdown,
                    onOpenActivityPicker = vm::openActivityPicker,
                    onPickActivityDate = vm::pickActivityDate,
                    onDismissActivityPicker = vm::dismissActivityPicker,
                    onSetActivitySide = vm::setActivitySide,
                    onSearchActivity = vm::searchActivity,
                    onDownloadActivityExcel = {
                        // 구간(part) 목록이 없으면 단일 파일로 즉시 저장, 있으면 part 선택 다이얼로그를 연다.
                        if (state.activityExcelParts.isEmpty()) {
                            // Resetting is needed because savingPart may still hold a part from an
                            // earlier download in the parts dialog.
                            savingPart = null
                            saver.launch(activityFileName(state.appliedActivityRange, null))
                        } else {
                            // With parts present nothing is launched here; the dialog below
                            // launches the save once the user picks a part.
                            vm.openActivityExcelParts()
                        }
                    },
                    onPartnerTap = { row ->
                        startActivity(
                            HistoryActivity.forMember(
                                this@PartnerActivity,
                                row.memberId, row.memberLoginId,
                                state.appliedActivityRange, state.appliedActivitySide,
                            ),
                        )
                    },
                    onOpenMembers = {
                        startActivity(Intent(this@PartnerActivity, MemberManageActivity::class.java))
                    },
                    onOpenTiers = vm::openTiers,
                    onTopUpToNext = vm::topUpToNextTier,
                    onDismissTiers = vm::dismissTiers,
                    onBack = { finish() },
                    onRetry = vm::retry,
                )

                // Each download from the dialog sets savingPart before launching, so the shared
                // callback exports that specific part. The dialog shows the view model's busy part
                // and error while a file is written.
                if (state.activityExcelPartsOpen) {
                    ExcelPartsDialog(
                        parts = state.activityExcelParts,
                        busyPart = state.exportingActivityPart,
                        error = state.activityError,
                        onDownload = { part ->
                            savingPart = part
                            saver.launch(activityFileName(state.appliedActivityRange, part))
                        },
                        onClose = vm::closeActivityExcelParts,
                    )
                }
            }
        }
    }

    private fun copyToClipboard(code: String) {
        // If the service is not a ClipboardManager, the method returns without copying.
        val cm = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(ClipData.newPlainText("SJO referral code", code))
    }

    /** SAF 저장 기본 파일명 — part 지정 시 part 번호를 붙인다. */
    private fun activityFileName(range: DateRange, part: Int?): String {
        val f = DateTimeFormatter.ofPattern("yyyyMMdd")
        // Part 2 gives "-part2"; a null part adds nothing, so a single-file export has no suffix.
        val suffix = if (part != null) "-part$part" else ""
        // Both range ends are written as eight digits in year-month-day order, joined by
        // underscores, followed by the suffix and ".xlsx".
        return "sjo-member-activity_${range.from.format(f)}_${range.to.format(f)}$suffix.xlsx"
    }

    /**
     * XLSX_MIME is the type the CreateDocument contract asks the picker to create.
     */
    private companion object {
        // .xlsx(OOXML) MIME
        const val XLSX_MIME = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    }
}
