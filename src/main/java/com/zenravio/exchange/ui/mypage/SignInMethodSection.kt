/*
 * Draws the sign-in method card on the my-page screen and the registration dialogs that the UI
 * state asks for. SignInMethodCard reads MyPageUiState to show three method buttons, a line
 * describing the current method and an optional notice, and it only reports a pick through
 * onChoose. SignInMethodWindows shows a dialog for each form field that is non-null in the state,
 * and every edit, submit, cancel or dismiss goes back through DoorActions, so the caller holds all
 * form state. The private helpers share one layout: Window frames each dialog, small text
 * composables stack the content, DigitsField takes digits, and Buttons puts a spinner in place of
 * the confirm button while work is running.
 */
package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

/**
 * 로그인 수단 카드. 버튼은 셋 (OTP·지문·PIN) 이 언제나 다 있고, 등록할 수 없는 버튼은 흐리게 둔다.
 */
@Composable
fun SignInMethodCard(
    state: MyPageUiState,
    onChoose: (PhoneDoor) -> Unit,
) {
    val busy = state.doorBusy
    Card {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Filled.Fingerprint,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = ExchangeColors.onSurfaceVariant,
            )
            Spacer(Modifier.width(8.dp))
            SectionLabel(R.string.signin_method_title)
            // The weighted spacer takes up the leftover width, so the progress spinner sits at the
            // right edge of the header row.
            Spacer(Modifier.weight(1f))
            if (busy) {
                // 응답을 기다리는 동안은 세 버튼을 함께 비활성으로 둔다.
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = ExchangeColors.onSurfaceVariant,
                    strokeWidth = 2.dp,
                )
            }
        }
        Spacer(Modifier.height(SjoDims.itemSpacing))

        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The OTP button is enabled only when otpForDoor is exactly true, so a null value
            // disables it the same way false does.
            DoorButton(
                labelRes = R.string.signin_method_otp,
                icon = Icons.Filled.Shield,
                selected = state.door == PhoneDoor.Otp,
                enabled = !busy && state.otpForDoor == true,
                onClick = { onChoose(PhoneDoor.Otp) },
                modifier = Modifier.weight(1f),
            )
            // Fingerprint depends on a separate availability flag, while the PIN button below has
            // no such condition and is blocked only by busy.
            DoorButton(
                labelRes = R.string.signin_method_fingerprint,
                icon = Icons.Filled.Fingerprint,
                selected = state.door == PhoneDoor.Fingerprint,
                enabled = !busy && state.fingerprintAvailable,
                onClick = { onChoose(PhoneDoor.Fingerprint) },
                modifier = Modifier.weight(1f),
            )
            DoorButton(
                labelRes = R.string.signin_method_pin,
                icon = Icons.Filled.Pin,
                selected = state.door == PhoneDoor.Pin,
                enabled = !busy,
                onClick = { onChoose(PhoneDoor.Pin) },
                modifier = Modifier.weight(1f),
            )
        }

        Spacer(Modifier.height(SjoDims.itemSpacing))
        // This when is an expression over all four PhoneDoor values, so adding a new value will
        // not compile until it gets its own sentence here. None has its own text.
        Text(
            text = when (state.door) {
                PhoneDoor.Pin -> stringResource(R.string.signin_method_this_pin)
                PhoneDoor.Fingerprint -> stringResource(R.string.signin_method_this_fingerprint)
                PhoneDoor.Otp -> stringResource(R.string.signin_method_this_otp)
                PhoneDoor.None -> stringResource(R.string.signin_method_this_none)
            },
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
            lineHeight = 16.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.signin_method_immediate),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 10.sp,
        )

        // The notice appears only when the state carries one and is shown in the error colour.
        // NeedScreenLock uses a fixed string, and Line carries its own message, which is rendered
        // through text().
        state.doorNotice?.let { notice ->
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = when (notice) {
                    DoorNotice.NeedScreenLock -> stringResource(R.string.signin_method_need_lock)
                    is DoorNotice.Line -> notice.message.text()
                },
                color = ExchangeColors.error,
                fontSize = 11.sp,
            )
        }
    }
}

@Composable
private fun DoorButton(
    @androidx.annotation.StringRes labelRes: Int,
    icon: ImageVector,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Selected is checked before enabled, so a chosen button keeps its full colour even while
    // disabled. For example, with door == Otp and busy == true, selected is true and enabled is
    // false, and the result is onSurface rather than the faded 0.4 alpha.
    val textColor = when {
        selected -> ExchangeColors.onSurface
        enabled -> ExchangeColors.onSurfaceVariant
        else -> ExchangeColors.onSurfaceVariant.copy(alpha = 0.4f)
    }
    // clip comes before clickable, so the press ripple is cut to the same rounded shape that the
    // border draws.
    Row(
        modifier = modifier
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .border(
                SjoDims.borderWidth,
                if (selected) ExchangeColors.onSurface
                else ExchangeColors.outline,
                RoundedCornerShape(SjoDims.buttonRadius),
            )
            .clickable(enabled = enabled, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = textColor)
        Spacer(Modifier.width(6.dp))
        Text(
            text = stringResource(labelRes),
            color = textColor,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        )
    }
}

/* ── 창 ── */

/**
 * 상태에 들어 있는 등록 창을 띄운다.
 */
@Composable
fun SignInMethodWindows(
    state: MyPageUiState,
    actions: DoorActions,
) {
    // Nothing here makes the dialogs exclusive. If several of these fields are set at once, each
    // one composes its own Dialog, in this order.
    state.switchToOtp?.let { SwitchToOtpWindow(it, actions) }
    state.pinDoor?.let { PinDoorWindow(it, actions) }
    state.otpDoor?.let { OtpDoorWindow(it, actions) }
    state.fingerprintDoor?.let { FingerprintDoorWindow(it, actions) }
}

@Composable
private fun doorName(door: PhoneDoor): String = when (door) {
    PhoneDoor.Fingerprint -> stringResource(R.string.door_name_fingerprint)
    PhoneDoor.Pin -> stringResource(R.string.door_name_pin)
    // None has no name of its own and falls back to the OTP wording.
    PhoneDoor.Otp, PhoneDoor.None -> stringResource(R.string.door_name_otp)
}

/**
 * Maps each DoorFormError to display text. FingerprintClosed carries a string resource id for its
 * reason, and that id is resolved first, then passed as the format argument of bio_err_closed.
 */
@Composable
private fun formError(error: DoorFormError): String = when (error) {
    DoorFormError.Mismatch -> stringResource(R.string.pin_mismatch)
    is DoorFormError.Line -> error.message.text()
    DoorFormError.KeyFailed -> stringResource(R.string.door_err_key)
    DoorFormError.FingerprintCancelled -> stringResource(R.string.bio_err_cancelled)
    is DoorFormError.FingerprintClosed ->
        stringResource(R.string.bio_err_closed, stringResource(error.reason))
    DoorFormError.FingerprintNotShown -> stringResource(R.string.bio_err_not_shown)
    DoorFormError.FingerprintKeyOpen -> stringResource(R.string.bio_err_key_open)
    DoorFormError.FingerprintKeyUnusable -> stringResource(R.string.bio_err_key_unusable)
}

/**
 * This confirmation has no working phase, so confirm is always enabled and never becomes a
 * spinner. The window is not locked, so a back press calls the same cancel action as the button.
 */
@Composable
private fun SwitchToOtpWindow(otp: SwitchToOtp, actions: DoorActions) {
    Window(onDismiss = actions.onCancelSwitch) {
        Title(R.string.switch_to_otp_title)
        Body(stringResource(R.string.switch_to_otp_body, doorName(otp.losing)))
        Spacer(Modifier.height(18.dp))
        Buttons(
            cancelRes = R.string.cancel,
            onCancel = actions.onCancelSwitch,
            confirmRes = R.string.switch_confirm,
            onConfirm = actions.onConfirmSwitch,
            confirmEnabled = true,
            working = false,
        )
    }
}

@Composable
private fun PinDoorWindow(form: PinDoorForm, actions: DoorActions) {
    // While form.working is true, the dialog ignores back presses, both digit fields are disabled,
    // and Buttons disables cancel. Together these stop the form from changing during a submit.
    Window(onDismiss = actions.onDismissPin, locked = form.working) {
        Title(R.string.door_pin_title)
        Body(stringResource(R.string.door_pin_body))
        // The warning about the method that will be replaced appears only when the form names one.
        form.losing?.let { Losing(it) }
        Spacer(Modifier.height(12.dp))
        DigitsField(form.pin, actions.onPin, R.string.door_pin_field, enabled = !form.working)
        Spacer(Modifier.height(8.dp))
        DigitsField(form.confirm, actions.onPinConfirm, R.string.door_pin_confirm, enabled = !form.working)
        Spacer(Modifier.height(10.dp))
        Rules(stringResource(R.string.door_pin_rules))
        form.error?.let { ErrorText(formError(it)) }
        Spacer(Modifier.height(16.dp))
        // This window does not compare pin with confirm itself. It shows DoorFormError.Mismatch
        // only when the form carries it, and form.ready decides whether register can be tapped.
        Buttons(
            cancelRes = R.string.cancel,
            onCancel = actions.onDismissPin,
            confirmRes = R.string.door_register,
            onConfirm = actions.onSubmitPin,
            confirmEnabled = form.ready,
            working = form.working,
        )
    }
}

@Composable
private fun OtpDoorWindow(form: OtpDoorForm, actions: DoorActions) {
    // Dismissing this dialog calls onLaterOtp, so a back press counts as choosing "later" rather
    // than cancelling, which differs from the PIN and fingerprint windows.
    Window(onDismiss = actions.onLaterOtp, locked = form.working) {
        Title(R.string.door_otp_title)
        Body(stringResource(R.string.door_otp_body))
        Spacer(Modifier.height(8.dp))
        Body(stringResource(R.string.door_otp_optional))
        Spacer(Modifier.height(12.dp))
        // masked = false shows the OTP code as typed, while the PIN fields use the default
        // password mask.
        DigitsField(form.code, actions.onOtpCode, R.string.door_otp_code, enabled = !form.working, masked = false)
        Spacer(Modifier.height(10.dp))
        Rules(stringResource(R.string.door_otp_rules))
        form.error?.let { ErrorText(formError(it)) }
        Spacer(Modifier.height(16.dp))
        Buttons(
            cancelRes = R.string.door_later,
            onCancel = actions.onLaterOtp,
            confirmRes = R.string.door_register,
            onConfirm = actions.onSubmitOtp,
            confirmEnabled = form.ready,
            working = form.working,
        )
    }
}

@Composable
private fun FingerprintDoorWindow(form: FingerprintDoorForm, actions: DoorActions) {
    // The fingerprint form has no input field, and registering is started from the confirm button
    // alone.
    Window(onDismiss = actions.onDismissFingerprint, locked = form.working) {
        Title(R.string.door_fingerprint_title)
        Body(stringResource(R.string.door_fingerprint_body))
        form.losing?.let { Losing(it) }
        Spacer(Modifier.height(10.dp))
        Rules(stringResource(R.string.door_fingerprint_rules))
        form.error?.let { ErrorText(formError(it)) }
        Spacer(Modifier.height(16.dp))
        // Buttons hides the confirm button while working, so in practice this button is enabled
        // whenever it is visible.
        Buttons(
            cancelRes = R.string.cancel,
            onCancel = actions.onDismissFingerprint,
            confirmRes = R.string.door_register,
            onConfirm = actions.onSubmitFingerprint,
            confirmEnabled = !form.working,
            working = form.working,
        )
    }
}

/**
 * 둥근 모서리와 가는 테두리를 두른 대화창. locked 인 동안은 닫히지 않는다.
 */
@Composable
private fun Window(
    onDismiss: () -> Unit,
    locked: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Clicks outside are turned off, so only a back press reaches onDismissRequest, and locked
    // swallows even that.
    Dialog(
        onDismissRequest = {
            // 만드는 중에는 닫지 않는다.
            if (!locked) onDismiss()
        },
        properties = DialogProperties(
            dismissOnClickOutside = false,
        ),
    ) {
        // The modifier order matters here. The clip, background and border frame the dialog,
        // verticalScroll lets long content scroll on short screens, and the padding is applied
        // last, so it scrolls along with the content.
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
                .verticalScroll(rememberScrollState())
                .padding(SjoDims.cardPadding),
        ) {
            content()
        }
    }
}

@Composable
private fun Title(@androidx.annotation.StringRes text: Int) {
    // Title adds its own 10dp gap underneath, so the windows place Body directly after it.
    Text(
        text = stringResource(text),
        color = ExchangeColors.sellCall,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.2.sp,
    )
    Spacer(Modifier.height(10.dp))
}

@Composable
private fun Body(text: String) {
    Text(text = text, color = ExchangeColors.onSurface, fontSize = 12.sp, lineHeight = 17.sp)
}

@Composable
private fun Rules(text: String) {
    Text(text = text, color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp, lineHeight = 16.sp)
}

/**
 * The spacing sits inside this composable, so when the form has no losing method, no empty gap is
 * left behind.
 */
@Composable
private fun Losing(door: PhoneDoor) {
    // 잃게 될 수단을 오류 색으로 알린다.
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.door_losing, doorName(door)),
        color = ExchangeColors.error,
        fontSize = 12.sp,
    )
}

@Composable
private fun ErrorText(text: String) {
    // The gap above the error is drawn only together with the error, so a form without an error
    // keeps the tighter layout.
    Spacer(Modifier.height(10.dp))
    Text(text = text, color = ExchangeColors.error, fontSize = 11.sp)
}

@Composable
private fun DigitsField(
    value: String,
    onValue: (String) -> Unit,
    @androidx.annotation.StringRes labelRes: Int,
    enabled: Boolean,
    masked: Boolean = true,
) {
    // The value is passed to onValue unfiltered, so any length or character limits depend on the
    // action that receives it. Both the masked and unmasked fields request the NumberPassword
    // keyboard.
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(stringResource(labelRes), fontSize = 11.sp) },
        visualTransformation = if (masked) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        shape = RoundedCornerShape(SjoDims.rowRadius),
        colors = ExchangeFields.filledColors(),
    )
}

@Composable
private fun Buttons(
    @androidx.annotation.StringRes cancelRes: Int,
    onCancel: () -> Unit,
    @androidx.annotation.StringRes confirmRes: Int,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean,
    working: Boolean,
) {
    // Cancel is disabled while working. Because the spinner row takes the same weight and button
    // height as the confirm button, the layout does not shift when the two swap.
    Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing), verticalAlignment = Alignment.Top) {
        DialogButton(cancelRes, filled = false, enabled = !working, onClick = onCancel, Modifier.weight(1f))
        if (working) {
            // 작업 중에는 확인 버튼 자리에 진행 표시를 둔다.
            Row(
                modifier = Modifier.weight(1f).height(SjoDims.buttonHeight),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = ExchangeColors.sellCall,
                    strokeWidth = 2.dp,
                )
            }
        } else {
            // Confirm is enabled by the caller's flag: form.ready for PIN and OTP, true for the
            // switch dialog, and !working for fingerprint.
            DialogButton(confirmRes, filled = true, enabled = confirmEnabled, onClick = onConfirm, Modifier.weight(1f))
        }
    }
}
