package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

@Composable
fun MyPageScreen(
    state: MyPageUiState,
    onRetry: () -> Unit,
    onCopyAddress: (String) -> Unit,
    onClose: () -> Unit,
    // 승인 화면 열기 (이 화면에선 쓰지 않는다)
    onOpenApprovals: () -> Unit,
    // 추천인 카드
    onReferralCode: (String) -> Unit,
    onSubmitReferral: () -> Unit,
    onDismissNotice: () -> Unit,
    // 권한 게이트 다이얼로그
    onGatePassword: (String) -> Unit,
    onGateSubmit: () -> Unit,
    // 비밀번호 변경 서브 팝업
    onOpenPasswordChange: () -> Unit,
    onNextPassword: (String) -> Unit,
    onConfirmPassword: (String) -> Unit,
    onPasswordSubmit: () -> Unit,
    onPasswordDismiss: () -> Unit,
    // 비밀번호 변경 팝업의 현재 비밀번호 입력
    onCurrentPassword: (String) -> Unit = {},
    onSaveSettings: () -> Unit,
    onOpenAddressForm: () -> Unit,
    // 출금 주소 등록 팝업
    onAddress: (String) -> Unit,
    onRegisterAddress: () -> Unit,
    onAddressDismiss: () -> Unit,
    // 회원 탈퇴 팝업
    onOpenWithdraw: () -> Unit,
    onWithdrawPassword: (String) -> Unit,
    onWithdrawReason: (String) -> Unit,
    onWithdrawSubmit: () -> Unit,
    onWithdrawDismiss: () -> Unit,
    door: DoorActions = DoorActions(),
    // OTP 인증번호 앱
    onToggleOtpAutomatic: () -> Unit = {},
    onRegisterOtp: () -> Unit = {},
    // OTP 안내 팝업의 확인.
    onOtpNoticeOk: () -> Unit = {},
    // OTP 카드로 스크롤을 마친 뒤 호출된다.
    onOtpCardFocused: () -> Unit = {},
    // true 면 권한 게이트 다이얼로그를 닫을 수 없다.
    forcedVisit: Boolean = false,
) {
    // Copied into a local so the `is MyPageGate.Asking` check can smart-cast it when passing it to
    // GateDialog.
    val gate = state.gate
    if (gate is MyPageGate.Asking) {
        GateDialog(
            gate = gate,
            onPasswordChange = onGatePassword,
            onSubmit = onGateSubmit,
            onDismiss = onClose,
            dismissible = !forcedVisit,
        )
        // Returning here keeps the whole page, including every dialog below and
        // SignInMethodWindows, out of composition while the gate is asking. Only the gate dialog
        // is on screen, and it cannot be dismissed when forcedVisit is true.
        return
    }
    val scrollState = rememberScrollState()
    // OTP 카드의 스크롤 위치.
    var otpCardTop by remember { mutableIntStateOf(0) }
    // otpCardFocus 가 켜지면 OTP 카드로 스크롤한다.
    LaunchedEffect(state.otpCardFocus) {
        // The effect restarts whenever otpCardFocus changes, but it only scrolls when the flag
        // turns true. otpCardTop is read when the effect starts. If the card has not been placed
        // yet, it still holds 0 and the page scrolls to the top.
        if (state.otpCardFocus) {
            scrollState.animateScrollTo(otpCardTop)
            // This runs only after the scroll animation ends, so the caller can clear otpCardFocus
            // without cutting the scroll short.
            onOtpCardFocused()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background)
            // 시스템 바 영역을 비켜 둔다.
            .systemBarsPadding()
            .verticalScroll(scrollState)
            .padding(SjoDims.screenPadding),
    ) {
        Text(
            stringResource(R.string.mypage_title),
            color = ExchangeColors.sellCall,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Spacer(Modifier.height(20.dp))
        when (val phase = state.phase) {
            MyPagePhase.Loading -> Box(
                Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    Modifier.size(24.dp),
                    color = ExchangeColors.onSurfaceVariant,
                    strokeWidth = 2.dp,
                )
            }
            is MyPagePhase.Failed -> FailureCard(
                message = phase.message.text(),
                onRetry = if (phase.recoverable) onRetry else null,
            )
            is MyPagePhase.Loaded -> Loaded(
                profile = phase.profile,
                otpEnrolled = state.otpEnrolled,
                copied = state.copied,
                onCopyAddress = onCopyAddress,
                onOpenAddressForm = onOpenAddressForm,
            )
        }
        // The spacer is inside the check so that a hidden referral card leaves no extra gap.
        if (state.showsReferralCard) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            ReferralEntryCard(
                state = state.referralEntry,
                onCodeChange = onReferralCode,
                onSubmit = onSubmitReferral,
            )
        }
        Spacer(Modifier.height(SjoDims.itemSpacing))
        PasswordChangeCard(onOpenPasswordChange)
        // Copied into a local so the null check smart-casts it to non-null for
        // OtpRegistrationCard.
        val otpEnrolled = state.otpEnrolled
        if (otpEnrolled != null) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Box(Modifier.onGloballyPositioned {
                // This is the card's y offset within the column in pixels, the unit
                // animateScrollTo takes. It is updated on every placement, and the fraction is
                // dropped. If the card later leaves the layout, the last value is kept.
                otpCardTop = it.positionInParent().y.toInt()
            }) {
                OtpRegistrationCard(
                    enrolled = otpEnrolled,
                    onRegister = onRegisterOtp,
                )
            }
        }
        Spacer(Modifier.height(SjoDims.itemSpacing))
        SignInMethodCard(state, door.onChoose)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        OtpInputCard(
            automatic = state.shownOtpAutomatic,
            appInstalled = state.otpAppInstalled,
            onToggleAutomatic = onToggleOtpAutomatic,
        )
        Spacer(Modifier.height(20.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing)) {
            DialogButton(
                labelRes = R.string.mypage_save,
                filled = true,
                enabled = true,
                onClick = onSaveSettings,
                modifier = Modifier.weight(1f),
            )
            DialogButton(
                labelRes = R.string.cancel,
                filled = false,
                enabled = true,
                onClick = onClose,
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(28.dp))
        // 회원 탈퇴 버튼.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            TextButton(onClick = onOpenWithdraw) {
            }
        }
    }
    // Each form dialog shows only while its form state is non-null. Several of them can be
    // composed at the same time.
    state.withdrawForm?.let { form ->
        WithdrawMembershipDialog(
            state = form,
            onPasswordChange = onWithdrawPassword,
            onReasonChange = onWithdrawReason,
            onSubmit = onWithdrawSubmit,
            onDismiss = onWithdrawDismiss,
        )
    }
    state.addressForm?.let { form ->
        AddressDialog(
            state = form,
            onAddressChange = onAddress,
            onSubmit = onRegisterAddress,
            onDismiss = onAddressDismiss,
        )
    }
    state.passwordChange?.let { form ->
        PasswordChangeDialog(
            state = form,
            onCurrentChange = onCurrentPassword,
            onNextChange = onNextPassword,
            onConfirmChange = onConfirmPassword,
            onSubmit = onPasswordSubmit,
            onDismiss = onPasswordDismiss,
        )
    }
    state.notice?.let { notice ->
        NoticeDialog(message = notice.text(), onDismiss = onDismissNotice)
    }
    // 다른 다이얼로그가 떠 있으면 OTP 안내는 띄우지 않는다.
    if (state.otpNotice != null &&
        state.notice == null && state.passwordChange == null &&
        state.addressForm == null && state.withdrawForm == null
    ) {
        OtpNoticeDialog(onOk = onOtpNoticeOk)
    }
    SignInMethodWindows(state, door)
}

/** 라벨 열의 너비. */
private val LABEL_WIDTH = 110.dp

/** 강조용 초록색. */
private val ACCENT_GREEN = Color(0xFF3DDC84)
