/*
 * Draws a stateless account-recovery flow with two modes, finding a user id or a password,
 * entirely from a RecoverUiState and a set of callbacks. RecoverScreen lays out one card with a
 * mode row, then picks a step composable from the current RecoverPhase: email entry (also shown
 * while sending), code entry with a countdown, an expired notice with resend, or the found id. For
 * PasswordIssued the card shows no step, and a blocking dialog covers the screen instead. Every
 * input and tap is passed to a callback, and the fields show only what the state holds, so the
 * caller must echo typed text back into the state for it to appear. The only local state is
 * Countdown's remaining time, which is measured against SystemClock.elapsedRealtime, so deadlineMs
 * must be on that clock.
 */
package com.zenravio.exchange.ui.recover

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields
import kotlinx.coroutines.delay

/** Number of digits in a recovery code. */
private const val CODE_LENGTH = 6

/**
 * 아이디/비밀번호 찾기 화면. 모드 탭 → 이메일(+아이디) → 코드 발송 →
 * 6자리 코드 입력(카운트다운) → 성공 시 아이디 표시 또는 새 비밀번호 발급 안내.
 *
 * 상태와 콜백만 받는 화면.
 */
@Composable
fun RecoverScreen(
    state: RecoverUiState,
    onMode: (RecoverMode) -> Unit,
    onEmail: (String) -> Unit,
    onSend: () -> Unit,
    onCode: (String) -> Unit,
    onUserId: (String) -> Unit,
    onConfirm: () -> Unit,
    onResend: () -> Unit,
    onTimeout: () -> Unit,
    onCancelCode: () -> Unit,
    onContinueToPassword: () -> Unit,
    onSignIn: () -> Unit,
    onBack: () -> Unit,
) {
    // The outer box fills the screen and centres the card, and its padding keeps the card off the
    // screen edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background)
            .padding(SjoDims.screenPadding),
        contentAlignment = Alignment.Center,
    ) {
        // The card clips and borders with the same rounded shape, so the background and the
        // outline share one corner radius.
        Column(
            modifier = Modifier
                .fillMaxWidth()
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
                text = stringResource(R.string.recover_title),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.4.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.recover_subtitle),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(20.dp))

            // The tabs are enabled only in EnteringEmail. Switching mode is therefore blocked
            // while a code is being sent, after it is sent and on every later phase.
            ModeRow(
                mode = state.mode,
                enabled = state.phase is RecoverPhase.EnteringEmail,
                onMode = onMode,
            )
            Spacer(Modifier.height(20.dp))

            // EnteringEmail and Sending share EmailStep. The sending flag disables its inputs and
            // turns the send button into a spinner, and every other phase swaps the email form out
            // entirely.
            when (val phase = state.phase) {
                RecoverPhase.EnteringEmail, RecoverPhase.Sending -> EmailStep(
                    state = state,
                    sending = phase is RecoverPhase.Sending,
                    onEmail = onEmail,
                    onUserId = onUserId,
                    onSend = onSend,
                )
                is RecoverPhase.CodeSent -> CodeStep(
                    state = state,
                    phase = phase,
                    onCode = onCode,
                    onConfirm = onConfirm,
                    onTimeout = onTimeout,
                    onCancel = onCancelCode,
                )
                is RecoverPhase.Expired -> ExpiredStep(
                    message = phase.message.text(),
                    onResend = onResend,
                )
                is RecoverPhase.FoundId -> FoundIdStep(
                    userId = phase.userId,
                    onContinueToPassword = onContinueToPassword,
                    onSignIn = onSignIn,
                )
                // 발급 완료는 아래 다이얼로그로 표시.
                RecoverPhase.PasswordIssued -> Unit
            }

            // The back link sits below whichever step is shown, so the user can leave from any
            // phase.
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = stringResource(R.string.recover_back),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onBack)
                    .padding(vertical = 6.dp),
                textAlign = TextAlign.Center,
            )
        }
    }

    // 비밀번호 발급 완료 안내는 화면 위에 다이얼로그로 띄운다.
    if (state.phase == RecoverPhase.PasswordIssued) {
        // This is drawn after the card box, only while the phase equals PasswordIssued. The card
        // behind it then shows just the header, the tabs and the back link.
        IssuedDialog(
            message = stringResource(R.string.recover_password_sent),
            onSignIn = onSignIn,
        )
    }
}

/**
 * Lays out two tabs of equal weight, and each one reports its own fixed RecoverMode when tapped.
 */
@Composable
private fun ModeRow(
    mode: RecoverMode,
    enabled: Boolean,
    onMode: (RecoverMode) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        ModeTab(
            labelRes = R.string.recover_pick_id,
            selected = mode == RecoverMode.FindId,
            enabled = enabled,
            onClick = { onMode(RecoverMode.FindId) },
            modifier = Modifier.weight(1f),
        )
        ModeTab(
            labelRes = R.string.recover_pick_pw,
            selected = mode == RecoverMode.FindPassword,
            enabled = enabled,
            onClick = { onMode(RecoverMode.FindPassword) },
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun ModeTab(
    labelRes: Int,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click is disabled on the selected tab, so tapping the active mode again never calls
    // onClick. Colour, border and weight all switch on the same selected flag.
    Box(
        modifier = modifier
            .height(42.dp)
            .clip(RoundedCornerShape(SjoDims.rowRadius))
            .background(
                if (selected) ExchangeColors.surfaceVariant else ExchangeColors.surface,
            )
            .border(
                SjoDims.borderWidth,
                if (selected) ExchangeColors.sellCall else ExchangeColors.outline,
                RoundedCornerShape(SjoDims.rowRadius),
            )
            .clickable(enabled = enabled && !selected, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(labelRes),
            color = if (selected) ExchangeColors.sellCall else ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            letterSpacing = 0.8.sp,
        )
    }
}

@Composable
private fun EmailStep(
    state: RecoverUiState,
    sending: Boolean,
    onEmail: (String) -> Unit,
    onUserId: (String) -> Unit,
    onSend: () -> Unit,
) {
    Column {
        // The email field is locked while sending, so its text can't change between tapping send
        // and the phase moving on.
        Field(
            value = state.email,
            onValue = onEmail,
            labelRes = R.string.recover_email,
            enabled = !sending,
            keyboard = KeyboardType.Email,
        )
        // The spacer and message appear only when emailError is non-null, so the layout grows just
        // when there is an error to show.
        state.emailError?.let { msg ->
            Spacer(Modifier.height(8.dp))
            Text(
                text = msg.text(),
                color = ExchangeColors.error,
                fontSize = 11.sp,
            )
        }
        // The user id is asked for only in FindPassword mode. When idAutoFilled is set, the field
        // stays read-only even while not sending, so a pre-filled id cannot be edited here.
        if (state.mode == RecoverMode.FindPassword) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Field(
                value = state.userId,
                onValue = onUserId,
                labelRes = R.string.recover_user_id,
                enabled = !sending && !state.idAutoFilled,
                keyboard = KeyboardType.Text,
            )
            state.idError?.let { msg ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = msg.text(),
                    color = ExchangeColors.error,
                    fontSize = 11.sp,
                )
            }
        }
        Spacer(Modifier.height(20.dp))
        // Whether send is allowed comes wholly from state.canSend; this screen does not check the
        // email itself. While sending, the button shows a spinner and ignores taps.
        PrimaryButton(
            labelRes = R.string.recover_send,
            enabled = state.canSend,
            loading = sending,
            onClick = onSend,
        )
    }
}

@Composable
private fun CodeStep(
    state: RecoverUiState,
    phase: RecoverPhase.CodeSent,
    onCode: (String) -> Unit,
    onConfirm: () -> Unit,
    onTimeout: () -> Unit,
    onCancel: () -> Unit,
) {
    Column {
        // In password mode, the id shown is the one stored in the CodeSent phase, not the editable
        // state.userId. Its no-op onValue and disabled flag keep it fixed during code entry.
        if (state.mode == RecoverMode.FindPassword) {
            Field(
                value = phase.userId,
                onValue = {},
                labelRes = R.string.recover_user_id,
                enabled = false,
                keyboard = KeyboardType.Text,
            )
            Spacer(Modifier.height(SjoDims.itemSpacing))
        }
        Text(
            text = stringResource(R.string.recover_code_sent),
            color = ExchangeColors.sellCall,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.recover_code_hint),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
        )
        Spacer(Modifier.height(8.dp))
        // Typed text goes to onCode unfiltered; this field neither limits length nor strips
        // non-digits. It is locked while phase.checking is true, so the code can't change during
        // verification.
        OutlinedTextField(
            value = phase.code,
            onValueChange = onCode,
            modifier = Modifier.fillMaxWidth(),
            enabled = !phase.checking,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            textStyle = LocalTextStyle.current.copy(
                fontSize = 22.sp,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 6.sp,
                textAlign = TextAlign.Center,
            ),
            shape = RoundedCornerShape(SjoDims.rowRadius),
            colors = ExchangeFields.filledColors(),
            label = { Text(text = stringResource(R.string.recover_code), fontSize = 11.sp) },
        )
        Spacer(Modifier.height(10.dp))
        // Countdown is keyed to deadlineMs, so a new CodeSent phase with a new deadline restarts
        // the timer.
        Countdown(deadlineMs = phase.deadlineMs, onTimeout = onTimeout)
        // Verification errors from the phase appear between the timer and the confirm button, only
        // when present.
        phase.error?.let { msg ->
            Spacer(Modifier.height(10.dp))
            Text(
                text = msg.text(),
                color = ExchangeColors.error,
                fontSize = 11.sp,
            )
        }
        Spacer(Modifier.height(20.dp))
        // Confirm turns on only at exactly CODE_LENGTH characters. For example, "12345" leaves it
        // disabled and "123456" enables it; a longer value, if the caller allowed one, would
        // disable it again.
        PrimaryButton(
            labelRes = R.string.recover_confirm,
            enabled = phase.code.length == CODE_LENGTH,
            loading = phase.checking,
            onClick = onConfirm,
        )
        // The cancel link is hidden while checking, so the user cannot back out in the middle of a
        // verification request.
        if (!phase.checking) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.cancel),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onCancel)
                    .padding(vertical = 8.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** 250ms마다 갱신해 남은 시간(mm:ss) 표시 — 0 도달 시 [onTimeout] 1회 호출. */
@Composable
private fun Countdown(deadlineMs: Long, onTimeout: () -> Unit) {
    // The starting value is computed right away, so the first frame already shows the real time
    // left. Because remember is keyed on deadlineMs, a new deadline resets it.
    val remaining = remember(deadlineMs) { mutableLongStateOf(deadlineMs - SystemClock.elapsedRealtime()) }
    // The loop polls the clock every 250 ms and ends after one onTimeout call. A change of
    // deadlineMs cancels it and launches a new one. If the step leaves composition first, for
    // example on confirm or cancel, the loop is cancelled and onTimeout never fires. A deadline
    // already past on entry fires onTimeout on the first pass. The effect keeps the onTimeout it
    // was launched with, since only deadlineMs restarts it.
    LaunchedEffect(deadlineMs) {
        while (true) {
            remaining.longValue = deadlineMs - SystemClock.elapsedRealtime()
            if (remaining.longValue <= 0L) {
                onTimeout()
                return@LaunchedEffect
            }
            delay(250L)
        }
    }
    // Rounds up to whole seconds, so "00:00" appears only once time has truly run out. For
    // example, 61 001 ms gives (61001+999)/1000 = 62, shown as "01:02". 1 ms gives 1, shown as
    // "00:01", and 0 or a negative value gives 0.
    val seconds = (remaining.longValue.coerceAtLeast(0L) + 999) / 1000
    val text = "%02d:%02d".format(seconds / 60, seconds % 60)
    // The timer turns to the error colour from 30 rounded-up seconds down, so "00:30" is already
    // red.
    val color = if (seconds <= 30L) ExchangeColors.error else ExchangeColors.sellCall
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun ExpiredStep(
    message: String,
    onResend: () -> Unit,
) {
    // Shows the expiry message with a resend button that is always active; nothing else on this
    // step can be edited.
    Column {
        Text(
            text = message,
            color = ExchangeColors.error,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(20.dp))
        PrimaryButton(
            labelRes = R.string.recover_resend,
            enabled = true,
            loading = false,
            onClick = onResend,
        )
    }
}

@Composable
private fun FoundIdStep(
    userId: String,
    onContinueToPassword: () -> Unit,
    onSignIn: () -> Unit,
) {
    // Shows the found id, then offers to move on to the password flow or to sign in.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.recover_found_title),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
            letterSpacing = 1.sp,
        )
        Spacer(Modifier.height(10.dp))
        // The id is set in a monospace font on a tinted box, so similar-looking characters stay
        // easy to tell apart.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SjoDims.rowRadius))
                .background(ExchangeColors.surfaceVariant)
                .padding(vertical = 18.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = userId,
                color = ExchangeColors.sellCall,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
            )
        }
        Spacer(Modifier.height(20.dp))
        // The main action leads on to password recovery, and signing in is the secondary outlined
        // choice below it.
        PrimaryButton(
            labelRes = R.string.recover_go_pw,
            enabled = true,
            loading = false,
            onClick = onContinueToPassword,
        )
        Spacer(Modifier.height(SjoDims.itemSpacing))
        SecondaryButton(labelRes = R.string.recover_go_login, onClick = onSignIn)
    }
}

/**
 * 비밀번호 재발급 완료 안내 다이얼로그. 닫기 요청(외부 탭 등)은 무시하고
 * 로그인 버튼으로만 빠져나간다.
 */
@Composable
private fun IssuedDialog(
    message: String,
    onSignIn: () -> Unit,
) {
    Dialog(onDismissRequest = {}) {
        // The dialog reuses the card's shape, border and padding, so it matches the screen behind
        // it.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(
                    SjoDims.borderWidth,
                    ExchangeColors.outline,
                    RoundedCornerShape(SjoDims.cardRadius),
                )
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.recover_issued_title),
                color = ExchangeColors.sellCall,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(14.dp))
            Text(
                text = message,
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(22.dp))
            // This button is the only way out of the dialog, and it calls the same onSignIn as the
            // found-id step.
            PrimaryButton(
                labelRes = R.string.recover_go_login,
                enabled = true,
                loading = false,
                onClick = onSignIn,
            )
        }
    }
}

@Composable
private fun Field(
    value: String,
    onValue: (String) -> Unit,
    labelRes: Int,
    enabled: Boolean,
    keyboard: KeyboardType,
) {
    // A single-line text field shared by the email and user-id inputs, with the same shape,
    // colours and label size. The keyboard type is passed in per use.
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        singleLine = true,
        textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        shape = RoundedCornerShape(SjoDims.rowRadius),
        colors = ExchangeFields.filledColors(),
        label = { Text(text = stringResource(labelRes), fontSize = 11.sp) },
    )
}

@Composable
private fun PrimaryButton(
    labelRes: Int,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // A button is active only when it is enabled and not loading, so a loading button ignores taps
    // even when enabled is true.
    val active = enabled && !loading
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(
                if (active) {
                    // Active buttons get the gradient background, and inactive or loading ones
                    // fall back to the flat surfaceVariant.
                    Modifier.background(ExchangeColors.acceptGradient)
                } else {
                    Modifier.background(ExchangeColors.surfaceVariant)
                },
            )
            .clickable(enabled = active, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, a spinner replaces the label entirely, and the button keeps its fixed
        // height, so the layout doesn't shift.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = ExchangeColors.onSurface,
                strokeWidth = 2.dp,
            )
        } else {
            // The label colour follows active, so a disabled button's text fades along with its
            // background.
            Text(
                text = stringResource(labelRes),
                color = if (active) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

@Composable
private fun SecondaryButton(
    labelRes: Int,
    onClick: () -> Unit,
) {
    // A secondary button is always clickable and has only an outline, with no fill. This sets it
    // apart from the primary action above it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .border(
                SjoDims.borderWidth,
                ExchangeColors.outline,
                RoundedCornerShape(SjoDims.buttonRadius),
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(labelRes),
            color = ExchangeColors.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
        )
    }
}
