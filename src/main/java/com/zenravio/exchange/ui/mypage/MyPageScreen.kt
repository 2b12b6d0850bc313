/*
 * Renders the account page as a stateless Compose screen: every value shown comes from
 * MyPageUiState and every user action goes out through a callback, so the caller owns all state
 * changes. MyPageScreen checks the permission gate first and, while it is asking, shows only the
 * gate dialog. Otherwise it draws one scrolling column of cards, with the profile section chosen
 * by the load phase. It then layers each dialog whose form in state is non-null on top of that
 * column. The private cards and dialogs share Card, SectionLabel, DialogButton and PasswordField
 * for their look, and most dialogs ignore dismissal while their form reports submitting.
 */
package com.zenravio.exchange.ui.mypage

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.data.PasswordStrength
import com.zenravio.exchange.ui.common.gradeRes
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.signup.strengthColour
import com.zenravio.exchange.ui.signup.strengthLabel
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

/**
 * Top-level page composable. The callbacks are grouped by the card or dialog they drive, and the
 * defaulted ones (current password, door actions, the OTP hooks, forcedVisit) can be left out by
 * callers that do not use them. The only state held here is the scroll position and the OTP card
 * offset. Everything else is read from state on each recomposition, so handing in a new
 * MyPageUiState is the only way to change what is shown.
 */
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
    // Copying the gate into a local val lets the `is` check below smart-cast it to
    // MyPageGate.Asking for GateDialog.
    val gate = state.gate
    if (gate is MyPageGate.Asking) {
        // onCancel is wired to onClose, so cancelling the gate closes the whole page, not just the
        // dialog.
        GateDialog(
            gate = gate,
            onPassword = onGatePassword,
            onSubmit = onGateSubmit,
            onCancel = onClose,
            closesOutside = !forcedVisit,
        )
        // Returning here keeps the whole page, including every dialog below and
        // SignInMethodWindows, out of composition while the gate is asking. Only the gate dialog
        // is on screen, and an outside tap does not dismiss it when forcedVisit is true.
        return
    }
    // These remembered values sit after the early return, so they exist only while the page itself
    // is composed. If the gate starts asking again, they leave composition and the page comes back
    // scrolled to the top with otpCardTop reset to 0.
    val scrollState = rememberScrollState()
    // OTP 카드의 스크롤 위치.
    var otpCardTop by remember { mutableIntStateOf(0) }
    // otpCardFocus 가 켜지면 OTP 카드로 스크롤한다.
    LaunchedEffect(state.otpCardFocus) {
        // The effect restarts each time otpCardFocus changes and acts only on true.
        // onOtpCardFocused runs after the scroll animation finishes, so the caller can clear the
        // flag; clearing it restarts the effect with false, which does nothing. If the OTP card
        // has not been placed yet (for example otpEnrolled is still null), otpCardTop is 0 and the
        // scroll goes to the top.
        if (state.otpCardFocus) {
            // animateScrollTo suspends until the animation ends. If otpCardFocus changes before
            // then, the effect is cancelled and onOtpCardFocused is not called for that run.
            scrollState.animateScrollTo(otpCardTop)
            onOtpCardFocused()
        }
    }
    // Modifier order matters here. The background comes before systemBarsPadding, so it also fills
    // behind the system bars. The screen padding comes after verticalScroll, so it scrolls with
    // the content instead of staying fixed at the edges.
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
        // Only the profile section depends on the phase. Loading shows a 200dp spinner box. Failed
        // shows FailureCard and passes onRetry only when the failure is recoverable, so a
        // non-recoverable failure has no retry button. Loaded draws the account, wallet and codes
        // cards. Every card below this block is drawn in all three phases.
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
        // The referral entry card follows its own flag, so it can appear while the profile is
        // still loading or after loading has failed.
        if (state.showsReferralCard) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            ReferralEntryCard(
                form = state.referralEntry,
                onCode = onReferralCode,
                onSubmit = onSubmitReferral,
            )
        }
        Spacer(Modifier.height(SjoDims.itemSpacing))
        PasswordChangeCard(onOpenPasswordChange)
        // otpEnrolled has three states. null hides the registration card entirely, while false and
        // true both show it with the matching status. The local val allows the smart cast to
        // Boolean.
        val otpEnrolled = state.otpEnrolled
        if (otpEnrolled != null) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // On every layout pass, this records the card's y offset within the scrolling column;
            // that offset is what the LaunchedEffect above scrolls to. Writing it does not restart
            // the effect, because the effect is keyed only on otpCardFocus.
            Box(Modifier.onGloballyPositioned {
                otpCardTop = it.positionInParent().y.toInt()
            }) {
                OtpRegistrationCard(
                    registered = otpEnrolled,
                    onRegister = onRegisterOtp,
                )
            }
        }
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // The sign-in method card receives the whole state plus only door.onChoose. The rest of
        // the door actions go to SignInMethodWindows at the end of this composable.
        SignInMethodCard(state, door.onChoose)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        OtpInputCard(
            shownAutomatic = state.shownOtpAutomatic,
            installed = state.otpAppInstalled,
            onToggle = onToggleOtpAutomatic,
        )
        Spacer(Modifier.height(20.dp))
        // Save and cancel share the row equally through weight(1f). Cancel uses onClose, the same
        // callback as cancelling the gate.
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
                Text(stringResource(R.string.withdraw_membership_open), color = ExchangeColors.onSurfaceVariant, fontSize = 12.sp)
            }
        }
    }
    // Each dialog below is composed only while its form in state is non-null. They are
    // independent, so if state holds several forms at once, several dialogs are composed together.
    state.withdrawForm?.let { form ->
        WithdrawMembershipDialog(
            form = form,
            onPassword = onWithdrawPassword,
            onReason = onWithdrawReason,
            onSubmit = onWithdrawSubmit,
            onDismiss = onWithdrawDismiss,
        )
    }
    state.addressForm?.let { form ->
        AddressDialog(
            form = form,
            onAddress = onAddress,
            onRegister = onRegisterAddress,
            onDismiss = onAddressDismiss,
        )
    }
    state.passwordChange?.let { form ->
        PasswordChangeDialog(
            form = form,
            onCurrent = onCurrentPassword,
            onNext = onNextPassword,
            onConfirm = onConfirmPassword,
            onSubmit = onPasswordSubmit,
            onDismiss = onPasswordDismiss,
        )
    }
    // The notice message is resolved through text() at composition time, so the state holds a
    // resource-backed label rather than a finished string.
    state.notice?.let { notice ->
        NoticeDialog(message = notice.text(), onDismiss = onDismissNotice)
    }
    // 다른 다이얼로그가 떠 있으면 OTP 안내는 띄우지 않는다.
    if (state.otpNotice != null &&
        state.notice == null && state.passwordChange == null &&
        state.addressForm == null && state.withdrawForm == null
    ) {
        // Other dialogs take priority over the OTP notice. For example, if notice and otpNotice
        // are both set, only the notice shows; once onDismissNotice clears the notice, the next
        // recomposition brings up the OTP notice.
        OtpNoticeDialog(onOk = onOtpNoticeOk)
    }
    // These windows are composed whenever the gate is not asking, whatever the phase, and they
    // receive the full door action set.
    SignInMethodWindows(state, door)
}

/** 라벨 열의 너비. */
private val LABEL_WIDTH = 110.dp

/** 강조용 초록색. */
private val ACCENT_GREEN = Color(0xFF3DDC84)

/**
 * Shows OTP registration status. A registered account gets bold green status text; an unregistered
 * one gets error-coloured text in ExchangeColors.errorWeight and, below it, a full-width filled
 * button that calls onRegister.
 */
@Composable
private fun OtpRegistrationCard(registered: Boolean, onRegister: () -> Unit) {
    Card {
        SectionLabel(R.string.mypage_otp_title)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        Text(
            text = stringResource(
                if (registered) R.string.mypage_otp_registered else R.string.mypage_otp_missing
            ),
            color = if (registered) ACCENT_GREEN else ExchangeColors.error,
            fontSize = 12.sp,
            fontWeight = if (registered) FontWeight.Bold else ExchangeColors.errorWeight
        )
        if (!registered) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // 미등록일 때만 등록 버튼(채움). 등록 후엔 자리 비움(상태 라벨만).
            DialogButton(
                R.string.mypage_otp_register,
                filled = true,
                enabled = true,
                onClick = onRegister,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/** OTP 사전 등록 안내 다이얼로그. 확인 버튼이나 바깥 닫기 모두 onOk로 처리한다. */
@Composable
private fun OtpNoticeDialog(onOk: () -> Unit) {
    // No DialogProperties are passed, so back presses and outside taps use the platform defaults,
    // and both go to onOk.
    Dialog(onDismissRequest = onOk) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.otp_required_notice),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(18.dp))
            DialogButton(
                R.string.otp_required_ok,
                filled = true,
                enabled = true,
                onClick = onOk,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/** 가입 코드 입력 카드 — 코드 입력창, 오류/대기 안내, 제출 버튼으로 이뤄진다. */
@Composable
private fun ReferralEntryCard(
    form: ReferralForm,
    onCode: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    Card {
        SectionLabel(R.string.mypage_join_master)
        Spacer(Modifier.height(6.dp))
        Text(stringResource(R.string.mypage_join_master_note), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp)

        // form.code is shown exactly as held in state; the Characters capitalization only affects
        // the soft keyboard's suggestion and does not rewrite text that was already entered.
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // 입력창은 등록 단계에서만 편집할 수 있다.
        OutlinedTextField(
            value = form.code,
            onValueChange = onCode,
            modifier = Modifier.fillMaxWidth(),
            enabled = form.stage == ReferralStage.Register,
            singleLine = true,
            textStyle = LocalTextStyle.current.copy(
                fontSize = 16.sp,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 3.sp,
            ),
            label = { Text(stringResource(R.string.mypage_join_master_hint)) },
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
            colors = ExchangeFields.filledColors(),
            shape = RoundedCornerShape(SjoDims.rowRadius),
        )

        // form.error is a resource-backed label resolved with text(). When it is null, neither the
        // spacer nor the message takes any space.
        form.error?.let { label ->
            Spacer(Modifier.height(8.dp))
            Text(label.text(), color = ExchangeColors.error, fontSize = 11.sp)
        }

        // The waiting note does not depend on form.error, so both lines can appear together.
        if (form.waiting) {
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.mypage_referral_waiting), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp)
        }

        // Both the gradient and clickability follow form.ready, while the label follows
        // form.stage. The two are independent: for example, stage Registered with ready false
        // shows the "registered" label greyed out on surfaceVariant and ignores taps.
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // 제출 버튼 — form.ready 일 때만 누를 수 있다.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(SjoDims.buttonHeight)
                .clip(RoundedCornerShape(SjoDims.buttonRadius))
                .then(
                    if (form.ready) {
                        Modifier.background(ExchangeColors.acceptGradient)
                    } else {
                        Modifier.background(ExchangeColors.surfaceVariant)
                    },
                )
                .clickable(enabled = form.ready, onClick = onSubmit),
            contentAlignment = Alignment.Center,
        ) {
            // The when has no else branch, so it must cover every ReferralStage value; a new stage
            // will not compile until it is given a label here.
            Text(
                stringResource(
                    when (form.stage) {
                        ReferralStage.Register -> R.string.mypage_join_master_action
                        ReferralStage.Registering -> R.string.mypage_referral_registering
                        ReferralStage.Registered -> R.string.mypage_referral_registered
                    },
                ),
                color = if (form.ready) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

/**
 * Shows member intake and a bordered button that calls onOpenApprovals. The button has no enabled
 * state and is always tappable.
 */
@Composable
private fun MemberIntakeCard(intake: Intake?, onOpenApprovals: () -> Unit) {
    Card {
        SectionLabel(R.string.mypage_intake)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // How the value is built: a null intake shows "—". A null max formats members_held_not_set
        // with held. Otherwise it is "held / max"; for example, held 3 and max 10 give "3 / 10".
        LabelledRow(
            R.string.mypage_members,
            intake?.let { i ->
                i.max?.let { "${i.held} / $it" } ?: stringResource(R.string.members_held_not_set, i.held)
            }
                ?: "—",
        )
        Spacer(Modifier.height(SjoDims.itemSpacing))
        Box(
            Modifier
                .fillMaxWidth()
                .height(SjoDims.buttonHeight)
                .clip(RoundedCornerShape(SjoDims.buttonRadius))
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.buttonRadius))
                .clickable(onClick = onOpenApprovals),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(R.string.mypage_open_approvals),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

/**
 * Lets the user switch between automatic and manual entry of the verification code.
 * The switch is only enabled when [installed] is true.
 */
@Composable
private fun OtpInputCard(shownAutomatic: Boolean, installed: Boolean, onToggle: () -> Unit) {
    // The button's label and fill follow shownAutomatic, and it is enabled only when installed.
    // Because DialogButton draws a disabled button unfilled, a shownAutomatic of true without the
    // app installed still looks like a plain grey button.
    Card {
        DialogButton(
            labelRes = if (shownAutomatic) R.string.mypage_otp_auto else R.string.mypage_otp_manual,
            filled = shownAutomatic,
            enabled = installed,
            onClick = onToggle,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        // The note beneath the button follows installed, not shownAutomatic, so it explains why
        // the switch is locked when the app is missing.
        Text(
            stringResource(if (installed) R.string.mypage_otp_auto_note else R.string.mypage_otp_manual_only),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
        )
    }
}

/**
 * Password prompt that must be passed before the page is shown. The field is read-only and cancel
 * is disabled while gate.submitting; confirm depends only on gate.ready. An optional
 * wrong-password message appears under the field.
 */
@Composable
private fun GateDialog(
    gate: MyPageGate.Asking,
    onPassword: (String) -> Unit,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
    closesOutside: Boolean = true,
) {
    // Dismissal is ignored while a submission is in flight.
    val dismiss = remember(gate, onCancel) {
        { if (!gate.submitting) onCancel() }
    }
    // Only outside taps are controlled by closesOutside. Back presses keep the default and still
    // go through dismiss, which cancels unless a submission is in flight.
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            dismissOnClickOutside = closesOutside,
        ),
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(
                    width = SjoDims.borderWidth,
                    color = ExchangeColors.outline,
                    shape = RoundedCornerShape(SjoDims.cardRadius),
                )
                .padding(SjoDims.cardPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.mypage_gate_title),
                color = ExchangeColors.sellCall,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.mypage_gate_body),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
            )

            Spacer(Modifier.height(16.dp))
            PasswordField(
                value = gate.password,
                onValue = onPassword,
                labelRes = R.string.mypage_gate_field,
                enabled = !gate.submitting,
            )
            // wrong is resolved with text(); when it is null, neither the spacer nor the message
            // is composed.
            gate.wrong?.let { wrong ->
                Spacer(Modifier.height(10.dp))
                Text(
                    text = wrong.text(),
                    color = ExchangeColors.error,
                    fontSize = 11.sp,
                )
            }

            Spacer(Modifier.height(18.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                // Confirm depends only on gate.ready, so any rule about submitting twice has to be
                // encoded in ready itself.
                DialogButton(
                    labelRes = R.string.mypage_gate_confirm,
                    filled = true,
                    enabled = gate.ready,
                    onClick = onSubmit,
                    modifier = Modifier.weight(1f),
                )
                // Cancel calls onCancel directly, not dismiss. Its enabled flag applies the same
                // submitting check, so both paths refuse while a request is pending.
                DialogButton(
                    labelRes = R.string.mypage_gate_cancel,
                    filled = false,
                    enabled = !gate.submitting,
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

// The dialog cannot be dismissed while submitting or while a temporary password must be replaced.
@Composable
private fun PasswordChangeDialog(
    form: PasswordChangeForm,
    onCurrent: (String) -> Unit,
    onNext: (String) -> Unit,
    onConfirm: (String) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = { if (!form.submitting && !form.temporaryPassword) onDismiss() }) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
        ) {
            Text(
                text = stringResource(R.string.mypage_change_password),
                color = ExchangeColors.sellCall,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(16.dp))
            // With a temporary password, a banner explains the forced change. The same flag also
            // disables cancel and dismissal below, so submitting is the only way out.
            if (form.temporaryPassword) {
                Text(
                    text = stringResource(R.string.password_change_temporary),
                    color = ExchangeColors.sellCall,
                    fontSize = 11.sp,
                )
                Spacer(Modifier.height(SjoDims.itemSpacing))
            }

            // The label resource comes from form.currentLabel rather than a fixed string. The
            // field turns red for a server-side currentError or for the CurrentEmpty problem, and
            // currentError's text wins when both are present.
            PasswordField(
                value = form.current,
                onValue = onCurrent,
                labelRes = form.currentLabel,
                enabled = !form.submitting,
                isError = form.currentError != null || form.problem == PasswordProblem.CurrentEmpty,
            )
            (form.currentError?.let { it.text() }
                ?: if (form.problem == PasswordProblem.CurrentEmpty) stringResource(R.string.password_err_current_required) else null)?.let {
                    Spacer(Modifier.height(6.dp))
                    Text(text = it, color = ExchangeColors.error, fontSize = 11.sp)
                }

            Spacer(Modifier.height(SjoDims.itemSpacing))
            PasswordField(
                value = form.next,
                onValue = onNext,
                labelRes = R.string.password_new,
                enabled = !form.submitting,
            )
            // Strength is recomputed with PasswordStrength.evaluate on every recomposition while
            // the new password is non-empty. The result is the level label followed by " · " and
            // the first reason's text; with no reasons, only the label shows.
            if (form.next.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                val evaluation = PasswordStrength.evaluate(form.next)
                val advice = evaluation.reasons.firstOrNull()?.let { " · " + it.text() }.orEmpty()
                Text(
                    text = stringResource(strengthLabel(evaluation.level)) + advice,
                    color = strengthColour(evaluation.level),
                    fontSize = 11.sp,
                )
            }
            (when (form.problem) {
                // form.problem holds a single value, and each value belongs to one field:
                // CurrentEmpty under the current field, NewEmpty, TooShort and Weak here, and
                // AgainEmpty and Mismatch under the confirm field. So at most one of the three
                // problem messages shows at a time.
                PasswordProblem.NewEmpty -> stringResource(R.string.password_err_new_required)
                // The length in this message comes from the literal 8 passed as its format
                // argument.
                PasswordProblem.TooShort -> stringResource(R.string.password_err_short, 8)
                PasswordProblem.Weak -> stringResource(R.string.password_err_weak)
                else -> null
            })?.let {
                Spacer(Modifier.height(6.dp))
                Text(text = it, color = ExchangeColors.error, fontSize = 11.sp)
            }

            Spacer(Modifier.height(SjoDims.itemSpacing))
            // The red outline on the confirm field follows form.mismatch, which is read separately
            // from the Mismatch problem that drives the message below.
            PasswordField(
                value = form.confirm,
                onValue = onConfirm,
                labelRes = R.string.password_confirm,
                enabled = !form.submitting,
                isError = form.mismatch,
            )
            (when (form.problem) {
                PasswordProblem.AgainEmpty -> stringResource(R.string.password_err_again_required)
                PasswordProblem.Mismatch -> stringResource(R.string.password_mismatch)
                else -> null
            })?.let {
                Spacer(Modifier.height(6.dp))
                Text(text = it, color = ExchangeColors.error, fontSize = 11.sp)
            }

            // form.error is the general failure line, shown under all the field messages and
            // independent of form.problem.
            form.error?.let {
                Spacer(Modifier.height(10.dp))
                Text(text = it.text(), color = ExchangeColors.error, fontSize = 11.sp)
            }

            Spacer(Modifier.height(18.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing)) {
                // Submit follows form.canPress. Cancel uses the same condition as the dialog's
                // dismiss guard, so a temporary password can only be left by submitting.
                DialogButton(
                    labelRes = R.string.password_change_submit,
                    filled = true,
                    enabled = form.canPress,
                    onClick = onSubmit,
                    modifier = Modifier.weight(1f),
                )
                DialogButton(
                    labelRes = R.string.password_change_cancel,
                    filled = false,
                    enabled = !form.submitting && !form.temporaryPassword,
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Confirmation dialog for deleting the account, outlined in the error colour. The password field
 * is never marked as an error, and the reason field allows up to four lines. Failures appear only
 * through form.error.
 */
@Composable
private fun WithdrawMembershipDialog(form: WithdrawMembershipForm, onPassword: (String) -> Unit, onReason: (String) -> Unit, onSubmit: () -> Unit, onDismiss: () -> Unit) {
    // The dialog cannot be dismissed while the withdrawal is being submitted.
    Dialog(onDismissRequest = { if (!form.submitting) onDismiss() }) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.error, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
        ) {
            Text(stringResource(R.string.withdraw_membership_title), color = ExchangeColors.error, fontSize = 12.sp, fontWeight = ExchangeColors.errorWeight, letterSpacing = 1.2.sp)
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.withdraw_membership_warning), color = ExchangeColors.onSurface, fontSize = 12.sp)
            Spacer(Modifier.height(16.dp))
            PasswordField(form.password, onPassword, R.string.withdraw_membership_password, enabled = !form.submitting, isError = false)
            Spacer(Modifier.height(SjoDims.itemSpacing))
            OutlinedTextField(
                value = form.reason,
                onValueChange = onReason,
                modifier = Modifier.fillMaxWidth(),
                enabled = !form.submitting,
                maxLines = 4,
                label = { Text(stringResource(R.string.withdraw_membership_reason)) },
                colors = ExchangeFields.filledColors(),
                shape = RoundedCornerShape(SjoDims.rowRadius),
            )
            form.error?.let {
                Spacer(Modifier.height(10.dp))
                Text(it.text(), color = ExchangeColors.error, fontSize = 11.sp)
            }
            Spacer(Modifier.height(18.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing)) {
                // Submit follows form.ready. Cancel shares the dismiss guard and is disabled only
                // while submitting.
                DialogButton(R.string.withdraw_membership_submit, filled = true, enabled = form.ready, onClick = onSubmit, modifier = Modifier.weight(1f))
                DialogButton(R.string.cancel, filled = false, enabled = !form.submitting, onClick = onDismiss, modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Shared password input: it masks the text, asks for a password keyboard, stays on one line and
 * fills the width. Callers control only the value, label, enabled flag and error outline.
 */
@Composable
fun PasswordField(value: String, onValue: (String) -> Unit, labelRes: Int, enabled: Boolean, isError: Boolean = false) {
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(stringResource(labelRes), fontSize = 11.sp) },
        isError = isError,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
        shape = RoundedCornerShape(SjoDims.rowRadius),
        colors = ExchangeFields.filledColors(),
    )
}

/**
 * Shared two-style button. The gradient background, sellCall border and dark text appear only when
 * the button is both enabled and filled. Any other combination draws surfaceVariant with an
 * outline border and muted text; for example, filled true with enabled false looks the same as an
 * unfilled button and ignores taps.
 */
@Composable
fun DialogButton(
    labelRes: Int,
    filled: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val bg = if (enabled && filled) Modifier.background(ExchangeColors.acceptGradient) else Modifier.background(ExchangeColors.surfaceVariant)
    // clip comes before the background so the gradient takes the rounded corners. The border is
    // drawn after, on top of the background.
    Box(
        modifier = modifier
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(bg)
            .border(
                SjoDims.borderWidth,
                if (enabled && filled) ExchangeColors.sellCall else ExchangeColors.outline,
                RoundedCornerShape(SjoDims.buttonRadius),
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(labelRes),
            color = if (enabled && filled) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp,
        )
    }
}

// Notice dialog: a centred message card with a single dismiss button.
@Composable
private fun NoticeDialog(message: String, onDismiss: () -> Unit) {
    // Back presses, outside taps and the close button all call the same onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                message,
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(18.dp))
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.close), color = ExchangeColors.sellCall) }
        }
    }
}

// Bordered card container, a small section heading, and a row pairing a label with a value.
@Composable
fun Card(content: @Composable ColumnScope.() -> Unit) {
    // Padding is applied last so content sits inside the border. Because content runs in
    // ColumnScope, callers can use weight and alignment modifiers directly on their children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.surface)
            .border(
                width = SjoDims.borderWidth,
                color = ExchangeColors.outline,
                shape = RoundedCornerShape(SjoDims.cardRadius),
            )
            .padding(SjoDims.cardPadding),
        content = content,
    )
}

@Composable
fun SectionLabel(@StringRes labelRes: Int) {
    // Small bold muted heading used at the top of each card.
    Text(
        text = stringResource(labelRes),
        color = ExchangeColors.onSurfaceVariant,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.2.sp,
    )
}

/**
 * The label column has the fixed width LABEL_WIDTH (110dp), so values line up across stacked rows.
 * Values default to monospace; the login id row passes false.
 */
@Composable
private fun LabelledRow(@StringRes labelRes: Int, value: String, monospace: Boolean = true) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.width(LABEL_WIDTH),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
        )
        Text(
            text = value,
            color = ExchangeColors.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default,
        )
    }
}

// Shows the grade's label as a pill; draws nothing when there is no role.
@Composable
private fun RolePill(role: Grade?) {
    // Returning before Pill means a missing role takes no space in the row.
    if (role == null) return
    Pill(
        label = stringResource(gradeRes(role)),
        colour = ExchangeColors.OnSurface,
    )
}
// Draws a label in a rounded box with a border tinted by the label colour.
@Composable
private fun Pill(label: String, colour: Color) {
    // The border uses the colour at 40% alpha, while the text uses it at full strength, on the
    // shared surfaceVariant background.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(SjoDims.chipRadius))
            .background(ExchangeColors.SurfaceVariant)
            .border(
                SjoDims.borderWidth,
                colour.copy(alpha = 0.4f),
                RoundedCornerShape(SjoDims.chipRadius),
            )
            .padding(
                horizontal = SjoDims.chipPaddingHorizontal,
                vertical = SjoDims.chipPaddingVertical,
            ),
    ) {
        Text(
            text = label,
            color = colour,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

// Shows an error message in a tinted, rounded card and an optional retry button.
@Composable
private fun FailureCard(message: String, onRetry: (() -> Unit)?) {
    // The card background is the error colour at 12% alpha. The retry button is composed only when
    // onRetry is non-null, which MyPageScreen arranges for recoverable failures only.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.error.copy(alpha = 0.12f))
            .padding(SjoDims.cardPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = message, color = ExchangeColors.error, fontSize = 12.sp, textAlign = TextAlign.Center)
        if (onRetry != null) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            TextButton(onClick = onRetry) { Text(stringResource(R.string.mypage_retry)) }
        }
    }
}

/**
 * Tapping the bordered box calls onChange. The password dialog itself appears only once the caller
 * puts a non-null passwordChange into state.
 */
@Composable
private fun PasswordChangeCard(onChange: () -> Unit) {
    Card {
        SectionLabel(R.string.mypage_change_password)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(SjoDims.buttonHeight)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .border(
                        SjoDims.borderWidth,
                        ExchangeColors.outline,
                        RoundedCornerShape(SjoDims.buttonRadius),
                    )
                    .clickable(onClick = onChange),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.mypage_change_password),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

/**
 * Dialog for registering a withdrawal address. Editing is locked by form.addressLocked, which is
 * separate from submitting. While form.awaitingSignature is true, a spinner and hint appear. The
 * reason an earlier signing attempt ended and any general error are listed before the buttons.
 */
@Composable
private fun AddressDialog(
    form: AddressForm,
    onAddress: (String) -> Unit,
    onRegister: () -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = { if (!form.submitting) onDismiss() }) {
        Column(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(SjoDims.cardRadius))
                    .background(ExchangeColors.surface)
                    .border(
                        SjoDims.borderWidth,
                        ExchangeColors.outline,
                        RoundedCornerShape(SjoDims.cardRadius),
                    )
                    .padding(SjoDims.cardPadding),
        ) {
            Text(
                text = stringResource(R.string.mypage_address_title),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // This field uses ExchangeFields.colors() rather than filledColors(), an ASCII
            // keyboard, and wraps to at most two lines.
            OutlinedTextField(
                value = form.address,
                onValueChange = onAddress,
                enabled = !form.addressLocked,
                textStyle = LocalTextStyle.current.copy(fontSize = 12.sp, fontFamily = FontFamily.Monospace),
                label = { Text(stringResource(R.string.mypage_address_field)) },
                placeholder = { Text(stringResource(R.string.mypage_address_placeholder)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                singleLine = false,
                maxLines = 2,
                shape = RoundedCornerShape(SjoDims.rowRadius),
                colors = ExchangeFields.colors(),
                modifier = Modifier.fillMaxWidth(),
            )
            // 서명 대기 중 표시 — 로딩 인디케이터 + 안내.
            if (form.awaitingSignature) {
                Spacer(Modifier.height(SjoDims.itemSpacing))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = ExchangeColors.sellCall,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = stringResource(R.string.mypage_address_signing),
                        color = ExchangeColors.onSurface,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.mypage_address_signing_hint),
                    color = ExchangeColors.onSurfaceVariant,
                    fontSize = 11.sp,
                )
            }
            // 끝난 시도의 사유.
            form.ended?.let { ended ->
                Spacer(Modifier.height(10.dp))
                // This when is an expression with no else branch, so every AddressProofEnd value
                // needs a message here, and adding a new value will not compile until it has one.
                val endedText =
                    stringResource(
                        when (ended) {
                            AddressProofEnd.CancelledInWallet -> R.string.mypage_address_sign_cancelled
                            AddressProofEnd.Expired -> R.string.mypage_address_sign_expired
                            AddressProofEnd.Withdrawn -> R.string.mypage_address_sign_withdrawn
                            AddressProofEnd.Failed -> R.string.mypage_address_sign_failed
                        },
                    )
                Text(
                    text = endedText,
                    color = ExchangeColors.error,
                    fontSize = 11.sp,
                )
            }
            // form.error can appear together with the ended reason; both use the error colour and
            // the same spacing.
            form.error?.let { error ->
                Spacer(Modifier.height(10.dp))
                Text(text = error.text(), color = ExchangeColors.error, fontSize = 11.sp)
            }
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing), verticalAlignment = Alignment.Top) {
                // Unlike the other dialogs, cancel comes first in this row. Cancel is disabled
                // while submitting, matching the dismiss guard, and register follows form.canSend.
                DialogButton(
                    labelRes = R.string.cancel,
                    filled = false,
                    enabled = !form.submitting,
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                )
                DialogButton(
                    labelRes = R.string.mypage_address_register,
                    filled = true,
                    enabled = form.canSend,
                    onClick = onRegister,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

// The Loaded composable lays out the account, wallet and referral code cards of the profile page.
// Members used here but declared elsewhere in the file:
//   private val LABEL_WIDTH: Dp
//   private val ACCENT_GREEN: Color
//   private fun Pill(label: String, colour: Color)
//   fun DialogButton(labelRes: Int, filled: Boolean, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier)
//   fun Card(content: @Composable ColumnScope.() -> Unit)
//   fun SectionLabel(labelRes: Int)
//   private fun LabelledRow(labelRes: Int, value: String, monospace: Boolean = true)
//   private fun RolePill(role: Grade?)

@Composable
private fun Loaded(
    profile: Profile,
    otpEnrolled: Boolean?,
    copied: Boolean,
    onCopyAddress: (String) -> Unit,
    onOpenAddressForm: () -> Unit,
) {
    // Account
    Card {
        // Account card. The login id is shown in the default font, the email in monospace, and the
        // role row holds the grade pill followed by an optional OTP pill.
        SectionLabel(R.string.mypage_account)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        LabelledRow(R.string.mypage_login_id, profile.loginId, monospace = false)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        LabelledRow(R.string.mypage_email, profile.email)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.mypage_role),
                modifier = Modifier.width(LABEL_WIDTH),
                color = ExchangeColors.OnSurfaceVariant,
                fontSize = 11.sp,
            )
            RolePill(profile.role)
            Spacer(Modifier.width(8.dp))
            // Only true shows the OTP pill; false and null both leave the row with just the role.
            if (otpEnrolled == true) {
                Pill(stringResource(R.string.mypage_otp_on), ACCENT_GREEN)
            }
        }
    }

    Spacer(Modifier.height(SjoDims.itemSpacing))

    // Wallet address
    Card {
        SectionLabel(R.string.mypage_wallet)
        Spacer(Modifier.height(6.dp))
        // Whether the address is blank picks both the explanatory note here and, below, the
        // placeholder text, its colour and the register-or-change button.
        Text(
            stringResource(
                if (profile.walletAddress.isBlank()) R.string.mypage_wallet_none_note
                else R.string.mypage_wallet_note,
            ),
            color = ExchangeColors.OnSurfaceVariant,
            fontSize = 11.sp,
        )
        Spacer(Modifier.height(SjoDims.itemSpacing))
        Box(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SjoDims.rowRadius))
                .background(ExchangeColors.SurfaceVariant)
                .padding(SjoDims.rowPaddingHorizontal, SjoDims.rowPaddingVertical),
        ) {
            // ifBlank swaps in the "none" placeholder for an empty or whitespace-only address, and
            // that case is drawn in the muted colour.
            Text(
                text = profile.walletAddress.ifBlank { stringResource(R.string.mypage_wallet_none) },
                color = if (profile.walletAddress.isBlank()) ExchangeColors.OnSurfaceVariant else ExchangeColors.OnSurface,
                fontSize = 13.sp,
                fontFamily = FontFamily.Monospace,
            )
        }
        Spacer(Modifier.height(10.dp))
        // The button is filled only when no address is set, to highlight registration. Both labels
        // open the same address form through onOpenAddressForm.
        DialogButton(
            labelRes = if (profile.walletAddress.isBlank()) R.string.mypage_wallet_register else R.string.mypage_wallet_change,
            filled = profile.walletAddress.isBlank(),
            enabled = true,
            onClick = onOpenAddressForm,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The raw walletAddress is what goes to onCopyAddress, not the placeholder text shown
            // when it is blank.
            TextButton(
                onClick = { onCopyAddress(profile.walletAddress) },
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_exchange_foreground),
                        contentDescription = null,
                        tint = ExchangeColors.OnSurfaceVariant,
                        modifier = Modifier.size(14.dp),
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        stringResource(R.string.mypage_copy),
                        color = ExchangeColors.OnSurfaceVariant,
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp,
                    )
                },
            )
            // copied comes from state, so the caller decides how long the confirmation stays
            // visible.
            if (copied) {
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.mypage_copied), color = ACCENT_GREEN, fontSize = 11.sp)
            }
        }
    }

    // Referral; the own-code row is switched off
    val showMyCode = false
    // The codes card is composed only when a referrer code exists; with a blank referrerCode, no
    // spacer or card is added.
    if (!profile.referrerCode.isBlank()) {
        Spacer(Modifier.height(SjoDims.itemSpacing))
        Card {
            SectionLabel(R.string.mypage_codes)
            if (showMyCode) {
                Spacer(Modifier.height(SjoDims.itemSpacing))
                LabelledRow(R.string.mypage_my_code, profile.referralCode)
                Spacer(Modifier.height(4.dp))
                Text(stringResource(R.string.mypage_my_code_note), color = ExchangeColors.OnSurfaceVariant, fontSize = 11.sp)
            }
            if (!profile.referrerCode.isBlank()) {
                Spacer(Modifier.height(SjoDims.itemSpacing))
                // The referrer code is shown in LabelledRow's default monospace font.
                LabelledRow(R.string.mypage_referrer_code, profile.referrerCode)
            }
        }
    }
}
