/*
 * Draws the signup form as a scrolling column of bordered cards for login ID, password, e-mail
 * verification, KYC and referrer code, all read from a SignupUiState. The screen keeps no form
 * values itself: each edit or tap goes out through an on-callback, and the caller must send back
 * an updated state for anything to change. SignupScreen uses state.phase to set one `editable`
 * flag that every block receives, and uses state.application to choose between the pre-filing
 * layout and an application summary. Dialogs are composed after the main Box from the phase,
 * emailInUse and alert fields. The only local state is scroll position and the countdown's
 * remaining time, and the top-level mapping functions are pure lookups from levels and statuses to
 * resources and colours.
 */
package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.FiledApplication
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.zenravio.exchange.data.PasswordStrength
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import com.zenravio.exchange.ui.theme.ExchangeFields
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.zenravio.exchange.api.SignupKycStatus
import kotlinx.coroutines.delay
import androidx.compose.foundation.border
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp

// Signup screen — lays out the form blocks and the dialogs. Everything interactive is
// gated on phase == Form.
@Composable
fun SignupScreen(
    state: SignupUiState,
    nowMs: () -> Long,
    onLoginId: (String) -> Unit,
    onCheckId: () -> Unit,
    onPassword: (String) -> Unit,
    onPasswordAgain: (String) -> Unit,
    onEmail: (String) -> Unit,
    onSendEmailCode: () -> Unit,
    onEmailCode: (String) -> Unit,
    onReferrerCode: (String) -> Unit,
    onSubmit: () -> Unit,
    onLeave: () -> Unit,
    onClearCodeError: () -> Unit = {},
    onCodeTimeout: () -> Unit = {},
    onReenterEmail: () -> Unit = {},
    onDismissEmailInUse: () -> Unit = {},
    onDismissAlert: () -> Unit = {},
    onStartKyc: () -> Unit = {},
    onRefreshKyc: () -> Unit = {},
    onManualReview: () -> Unit = {},
) {
    // Every block receives this as `editable`, so in any phase other than Form (such as
    // Submitting, Submitted or ReviewRequested) the fields and buttons are still drawn but are
    // disabled.
    val isForm = state.phase is SignupPhase.Form
    // A non-null application switches the layout in three places below: it hides the ID and
    // password cards, swaps KYC and referrer for ApplicationBlock, and removes the Apply button.
    val application = state.application
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // systemBarsPadding comes before verticalScroll, so the system-bar insets stay fixed and
        // the content scrolls inside them; the padding after verticalScroll pads the scrolled
        // content itself.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(SjoDims.screenPadding),
            verticalArrangement = Arrangement.Top,
        ) {
            // The title and subtitle are drawn in every phase and layout; only the blocks below
            // them change.
            Text(
                text = stringResource(R.string.signup_title),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.4.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.signup_subtitle),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(20.dp))
            // Once a filed application exists, the ID and password blocks are hidden.
            if (application == null) {
                IdBlock(state, isForm, onLoginId, onCheckId)
                Spacer(Modifier.height(SjoDims.itemSpacing))
                PasswordBlock(state, isForm, onPassword, onPasswordAgain)
                Spacer(Modifier.height(SjoDims.itemSpacing))
            }
            // The e-mail card is composed in both layouts, so address verification stays visible
            // after filing. nowMs and onCodeTimeout are only forwarded here, where they drive the
            // code countdown.
            EmailBlock(state, isForm, nowMs, onEmail, onSendEmailCode, onEmailCode,
                onClearCodeError, onCodeTimeout)
            Spacer(Modifier.height(SjoDims.itemSpacing))
            if (application == null) {
                KycBlock(state, isForm, onStartKyc, onRefreshKyc, onManualReview)
                Spacer(Modifier.height(SjoDims.itemSpacing))
                ReferrerBlock(state, isForm, onReferrerCode)
            } else {
                // ApplicationBlock reuses the same KYC callbacks as KycBlock, and its sign-in
                // button is wired to onLeave, the same callback as Back to Login.
                ApplicationBlock(state, application, isForm, onStartKyc, onRefreshKyc,
                    onManualReview, onLeave)
            }
            // state.error is shown as a red tinted Notice below the blocks in either layout, with
            // a spacer added only when there is an error.
            state.error?.let {
                Spacer(Modifier.height(SjoDims.itemSpacing))
                Notice(it.text(), ExchangeColors.error)
            }
            // Apply disappears once an application is on file.
            if (application == null) {
                Spacer(Modifier.height(20.dp))
                // While Submitting, the spinner shows here unless manualReviewSending is set; in
                // that case only the manual-review button in KycButtons spins.
                PrimaryButton(
                    labelRes = R.string.signup_submit,
                    enabled = state.canPressApply,
                    loading = state.phase is SignupPhase.Submitting && !state.manualReviewSending,
                    onClick = onSubmit,
                )
            } else {
                // Same gap as above the Apply button.
                Spacer(Modifier.height(20.dp))
            }
            // Back to Login — always present, enabled only while the form is editable.
            Spacer(Modifier.height(4.dp))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Back to Login is disabled outside Form, so while submitting the user can only
                // leave through a dialog's button.
                TextButton(onClick = onLeave, enabled = isForm) {
                    Text(text = stringResource(R.string.signup_leave).uppercase(),
                        fontSize = 12.sp, letterSpacing = 0.6.sp)
                }
            }
            Spacer(Modifier.height(SjoDims.itemSpacing))
        }
    }
    // A non-approved submission keeps the dialog's default "filed" title; the approved and review
    // dialogs pass their own.
    val submitted = state.phase as? SignupPhase.Submitted
    // These dialog checks do not exclude one another, so more than one dialog can be composed at
    // once if the state sets several of these fields.
    if (submitted != null) {
        if (submitted.approved) {
            // An approved submission gets its own title and body; any other Submitted result keeps
            // the default filed title and uses the KYC-review body.
            SubmittedDialog(onLeave, R.string.signup_done_title, R.string.signup_application_approved)
        } else {
            SubmittedDialog(onLeave, bodyRes = R.string.signup_application_kyc_review)
        }
    }
    // A manual-review request ends in the same dialog shape, with review-specific title and body,
    // and it also leaves through onLeave.
    if (state.phase is SignupPhase.ReviewRequested) {
        SubmittedDialog(onLeave, R.string.signup_review_title, R.string.signup_review_body)
    }
    // This dialog is shown for as long as emailInUse stays true, so its Close and re-enter
    // callbacks must clear the flag in state or it comes back on the next composition.
    if (state.emailInUse) {
        EmailInUseDialog(onReenter = onReenterEmail, onClose = onDismissEmailInUse)
    }
    // The message joins the alert's text and its string resource, and listOfNotNull drops
    // whichever is null. Text only gives that single line, both give the text then the resource on
    // a second line, and neither gives an empty message under the title.
    state.alert?.let { alert ->
        MissingItemDialog(listOfNotNull(alert.text?.text(), alert.res?.let { stringResource(it) })
            .joinToString("\n"), onDismissAlert)
    }
}

/**
 * This green is used for an available login ID, Strong password strength, a VERIFIED KYC line and
 * an APPROVED application line.
 */
private val AVAILABLE_GREEN = Color(0xFF3DDC84)

/**
 * Amber used only for the Medium strength level.
 */
private val STRENGTH_MEDIUM = Color(0xFFFFC44D)


/**
 * Login-ID card with the field and a Check button side by side, and a status line below that
 * depends on idAvailability.
 */
@Composable
private fun IdBlock(
    state: SignupUiState,
    editable: Boolean,
    onLoginId: (String) -> Unit,
    onCheckId: () -> Unit,
) {
    Card {
        SectionLabel(R.string.signup_section_id)
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.Top) {
            // The field is drawn in error style only when the state highlights SignupField.Id,
            // whatever idAvailability says.
            Field(
                value = state.loginId,
                onValue = onLoginId,
                labelRes = R.string.signup_id,
                enabled = editable,
                isError = state.highlight == SignupField.Id,
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(SjoDims.itemSpacing))
            // Enabling needs both canCheckId and editable. While availability is Checking the
            // button shows a spinner, and SecondaryButton also blocks clicks while loading, so a
            // check cannot be sent twice.
            SecondaryButton(
                labelRes = R.string.signup_check_id,
                enabled = state.canCheckId && editable,
                loading = state.idAvailability == IdAvailability.Checking,
                height = 56.dp,
                onClick = onCheckId,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        // Available and Taken always show fixed strings. Every other availability value falls back
        // to idMessage, and when that is null no line or spacer is drawn.
        val msg = when (state.idAvailability) {
            IdAvailability.Available -> stringResource(R.string.signup_id_available)
            IdAvailability.Taken -> stringResource(R.string.signup_id_taken)
            else -> state.idMessage?.text()
        }
        if (msg != null) {
            Spacer(Modifier.height(8.dp))
            // Malformed shares the error red with Taken even though its text comes from idMessage;
            // any other value with a message is muted.
            val color = when (state.idAvailability) {
                IdAvailability.Available -> AVAILABLE_GREEN
                IdAvailability.Taken, IdAvailability.Malformed -> ExchangeColors.error
                else -> ExchangeColors.onSurfaceVariant
            }
            Text(msg, color = color, fontSize = 11.sp, fontWeight = ExchangeColors.weightFor(color, FontWeight.Bold))
        }
    }
}

/**
 * Password card with two masked fields. Each field turns red only when state.highlight names it.
 */
@Composable
private fun PasswordBlock(
    state: SignupUiState,
    editable: Boolean,
    onPassword: (String) -> Unit,
    onPasswordAgain: (String) -> Unit,
) {
    Card {
        SectionLabel(R.string.signup_section_password)
        Spacer(Modifier.height(10.dp))
        // Masking and the password keyboard come from password = true in Field; the typed value is
        // held only in state.password.
        Field(
            value = state.password,
            onValue = onPassword,
            labelRes = R.string.signup_password,
            enabled = editable,
            password = true,
            isError = state.highlight == SignupField.Password,
        )
        // Strength and rule hints only appear once something has been typed.
        if (state.password.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            StrengthMeter(state.passwordStrength)
            // The rule hint sits below the meter and is only checked once the password is
            // non-empty, so an empty field shows neither.
            if (!state.passwordMeetsRule) {
                Spacer(Modifier.height(6.dp))
                Text(
                    stringResource(R.string.signup_password_rule),
                    color = ExchangeColors.onSurfaceVariant,
                    fontSize = 11.sp,
                )
            }
        }
        Spacer(Modifier.height(SjoDims.itemSpacing))
        Field(
            value = state.passwordAgain,
            onValue = onPasswordAgain,
            labelRes = R.string.signup_password_again,
            enabled = editable,
            password = true,
            isError = state.highlight == SignupField.PasswordAgain,
        )
        // The mismatch line waits until the confirm field has text, so an untouched confirm field
        // never shows an error even though the passwords differ.
        if (state.passwordAgain.isNotEmpty() && !state.passwordsMatch) {
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.signup_password_mismatch),
                color = ExchangeColors.error,
                fontSize = 11.sp,
            )
        }
    }
}

// Colour that marks an available login id.



// Three segments filled up to the strength level, a label, then one line per reason.
@Composable
private fun StrengthMeter(result: PasswordStrength.Result) {
    // The `when` is exhaustive over Level, so a new level must also be added here, in
    // strengthLabel and in strengthColour, or this will not compile.
    val activeSegments = when (result.level) {
        PasswordStrength.Level.Weak -> 1
        PasswordStrength.Level.Medium -> 2
        PasswordStrength.Level.Strong -> 3
    }
    val activeColour = strengthColour(result.level)
    val labelRes = strengthLabel(result.level)

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Three equal-weight bars. For Medium, activeSegments is 2, so i = 0 and 1 take the level
        // colour and i = 2 stays surfaceVariant; spacers go only after i = 0 and 1, which gives
        // two 4.dp gaps.
        for (i in 0 until 3) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(
                        if (i < activeSegments) activeColour
                        else ExchangeColors.surfaceVariant,
                    ),
            )
            if (i < 2) Spacer(Modifier.width(4.dp))
        }
        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(labelRes),
            color = activeColour,
            fontSize = 11.sp,
            fontWeight = ExchangeColors.weightFor(activeColour, FontWeight.Bold),
        )
    }
    // The reasons are emitted after the Row, straight into the caller's Card column, so each
    // reason becomes its own line under the meter. An empty list adds nothing.
    for (reason in result.reasons) {
        Spacer(Modifier.height(6.dp))
        Text(
            text = reason.text(),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
        )
    }
}

/**
 * Public mapping from level to a string resource id; StrengthMeter uses it for the label next to
 * the bars.
 */
fun strengthLabel(level: PasswordStrength.Level): Int = when (level) {
    PasswordStrength.Level.Weak -> R.string.signup_strength_weak
    PasswordStrength.Level.Medium -> R.string.signup_strength_medium
    PasswordStrength.Level.Strong -> R.string.signup_strength_strong
}

/**
 * Public mapping from level to colour, shared by the meter bars and their label so both always
 * match.
 */
fun strengthColour(level: PasswordStrength.Level): Color = when (level) {
    PasswordStrength.Level.Weak -> ExchangeColors.error
    PasswordStrength.Level.Medium -> STRENGTH_MEDIUM
    PasswordStrength.Level.Strong -> AVAILABLE_GREEN
}


// Green for the verified-address confirmation.
private val AvailableGreen = Color(0xFF3DDC84)

// ── Email ─────────────────────────────────────────────────────────────────────

@Composable
private fun EmailBlock(
    state: SignupUiState,
    editable: Boolean,
    nowMs: () -> Long,
    onEmail: (String) -> Unit,
    onSend: () -> Unit,
    onCode: (String) -> Unit,
    onClearCodeError: () -> Unit,
    onTimeout: () -> Unit,
) {
    // Verified locks the address field and replaces the send button with a green confirmation.
    // Expired turns the button red and adds the two failure lines at the bottom of the card.
    val verified = state.emailPhase is EmailPhase.Verified
    val expired = state.emailPhase is EmailPhase.Expired
    Card {
        SectionLabel(R.string.signup_section_email)
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.Top) {
            // Once verified, the address stays locked even in the Form phase; unlocking it can
            // only come from a state change, not from this field.
            Field(
                value = state.email,
                onValue = onEmail,
                labelRes = R.string.signup_email,
                keyboard = KeyboardType.Email,
                enabled = editable && !verified,
                isError = state.highlight == SignupField.Email,
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(SjoDims.itemSpacing))
            if (verified) {
                // There is nothing left to press once the owner is proven;
                // the address locks above. Confirmation is just as textual.
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .height(56.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.signup_email_verified),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        color = AvailableGreen,
                    )
                }
            } else {
                // Enabling needs both canSendEmailCode and editable. While the phase is Sending
                // the button spins and ignores taps.
                SecondaryButton(
                    // Once the code has expired, the button relabels itself: a
                    // stale code can never be entered, so the next tap is a resend.
                    labelRes = when (state.emailPhase) {
                        is EmailPhase.Expired -> R.string.signup_email_resend_expired
                        is EmailPhase.Sent -> R.string.signup_email_resend
                        else -> R.string.signup_email_send
                    },
                    enabled = state.canSendEmailCode && editable,
                    loading = state.emailPhase is EmailPhase.Sending,
                    onClick = onSend,
                    alert = expired,
                    height = 56.dp,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }
        // The address-level error is shown in any e-mail phase, separate from the code error
        // inside Sent.
        state.emailError?.let { error ->
            Spacer(Modifier.height(8.dp))
            Text(text = error.text(), fontSize = 11.sp, color = ExchangeColors.error)
        }
        (state.emailPhase as? EmailPhase.Sent)?.let { sent ->
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // The code row exists only in the Sent phase. The typed code is held in the Sent value
            // itself, so leaving Sent drops the field together with its contents.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // codeFieldEnabled is separate from `editable`, so the state decides on its own
                // when the code can be typed. The numeric-password keyboard and monospace,
                // letter-spaced text suit a short digit code.
                OutlinedTextField(
                    value = sent.code,
                    onValueChange = onCode,
                    enabled = state.codeFieldEnabled,
                    label = { Text("0000", fontFamily = FontFamily.Monospace) },
                    modifier = Modifier.weight(1f),
                    isError = sent.error != null,
                    singleLine = true,
                    shape = RoundedCornerShape(SjoDims.rowRadius),
                    colors = ExchangeFields.colors(),
                    textStyle = LocalTextStyle.current.copy(
                        fontFamily = FontFamily.Monospace,
                        letterSpacing = 4.sp,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                    ),
                )
                Spacer(Modifier.width(SjoDims.itemSpacing))
                // The countdown follows the deadline, not the code's length,
                // so a full-length code still shows it.
                if (sent.checking) {
                    // While the code is being checked, a spinner replaces the countdown.
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = ExchangeColors.onSurfaceVariant,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // While sent.checking is true this Countdown leaves composition, which cancels
                    // its timer. When checking ends, it is composed again and starts fresh from
                    // the same deadline.
                    Countdown(sent.deadlineMs, nowMs, onTimeout)
                }
            }
            // The code error is shown under the row, and tapping anywhere on its full-width line
            // calls onClearCodeError.
            sent.error?.let { error ->
                Text(
                    text = error.text(),
                    fontSize = 11.sp,
                    color = ExchangeColors.error,
                    modifier = Modifier
                        .fillMaxWidth()
                        // Tapping the error line clears it.
                        .clickable(onClick = onClearCodeError)
                        .padding(top = 8.dp, bottom = 6.dp),
                )
            }
        }
        // These two lines appear only in the Expired phase, under the address row and any address
        // error.
        if (expired) {
            // The code field is gone once the phase is Expired; the relabelled
            // button above is the action.
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = stringResource(R.string.signup_code_failed),
                fontSize = 11.sp,
                fontWeight = ExchangeColors.errorWeight,
                color = ExchangeColors.error,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.signup_code_expired_detail),
                fontSize = 11.sp,
                color = ExchangeColors.error,
            )
        }
    }
}


/**
 * A live `M:SS` countdown to [deadlineMs], refreshed every half second from [nowMs];
 * reaching zero fires [onTimeout] once.
 */
@Composable
private fun Countdown(
    deadlineMs: Long,
    nowMs: () -> Long,
    onTimeout: () -> Unit,
) {
    // remember is keyed on deadlineMs, so a new deadline (for example after a resend) resets the
    // value at once and the first frame shows the new time rather than the old one.
    var remaining by remember(deadlineMs) { mutableLongStateOf(deadlineMs - nowMs()) }
    // Keying the effect on deadlineMs cancels the previous loop and starts a new one whenever the
    // deadline changes. Each loop reads the clock every 500 ms and calls onTimeout at most once
    // before it exits.
    LaunchedEffect(deadlineMs) {
        while (true) {
            remaining = deadlineMs - nowMs()
            // If the deadline has already passed when the effect starts, onTimeout fires on the
            // first pass without any delay.
            if (remaining <= 0) {
                onTimeout()
                break
            }
            delay(500)
        }
    }
    // Milliseconds are cut down to whole seconds: 125_900 gives 125, shown as "2:05". A negative
    // value is clamped to 0 and shows a red "0:00", and so does anything under 1000 ms, up to 500
    // ms before onTimeout fires.
    val total = (remaining.coerceAtLeast(0) / 1000).toInt()
    Text(
        text = "%d:%02d".format(total / 60, total % 60),
        color = if (total == 0) ExchangeColors.error else ExchangeColors.onSurface,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}


// ── KYC block ────────────────────────────────────────────────────────────────────────────────────

@Composable
private fun KycBlock(
    state: SignupUiState,
    editable: Boolean,
    onStart: () -> Unit,
    onRefresh: () -> Unit,
    onManualReview: () -> Unit,
) {
    // The card outline turns red when the state highlights KYC, using Card's outline parameter
    // rather than a field error style.
    Card(outline = if (state.highlight == SignupField.Kyc) ExchangeColors.error else ExchangeColors.outline) {
        SectionLabel(R.string.signup_section_kyc)
        Spacer(Modifier.height(10.dp))
        // The status line is always shown, including before any check exists, when kyc is null.
        KycLine(state.kyc)
        state.kycError?.let {
            Spacer(Modifier.height(6.dp))
            Text(text = it.text(), color = ExchangeColors.error, fontSize = 11.sp)
        }
        // Which action buttons appear is decided entirely by the state's shows* flags inside
        // KycButtons.
        KycButtons(state, editable, onStart, onRefresh, onManualReview)
    }
}

@Composable
private fun KycLine(kyc: KycCheck?) {
    // A null KycCheck and a null status are handled alike and map to the not-started line.
    val status = kyc?.status
    Text(
        text = stringResource(kycLine(status)),
        color =
            when (status) {
                SignupKycStatus.VERIFIED -> AVAILABLE_GREEN
                SignupKycStatus.REJECTED -> ExchangeColors.error
                else -> ExchangeColors.onSurfaceVariant
            },
        fontSize = 12.sp,
        fontWeight = if (status == SignupKycStatus.VERIFIED) FontWeight.Bold else FontWeight.Normal,
    )
}

/**
 * Public and exhaustive over every status plus null, so a new SignupKycStatus must be added here
 * before this compiles.
 */
fun kycLine(status: SignupKycStatus?): Int =
    when (status) {
        null -> R.string.signup_kyc_not_started
        SignupKycStatus.VERIFIED -> R.string.signup_kyc_verified
        SignupKycStatus.REJECTED -> R.string.signup_kyc_rejected
        SignupKycStatus.STARTED -> R.string.signup_kyc_started
        SignupKycStatus.UNDER_REVIEW -> R.string.signup_kyc_under_review
        SignupKycStatus.RESUBMIT -> R.string.signup_kyc_resubmit
    }

@Composable
private fun KycButtons(
    state: SignupUiState,
    editable: Boolean,
    onStart: () -> Unit,
    onRefresh: () -> Unit,
    onManualReview: () -> Unit,
) {
    // The three flags are checked independently, so any combination of buttons can appear. Upload
    // and refresh both spin on kycBusy, so they show loading together.
    if (state.showsUpload) {
        Spacer(Modifier.height(SjoDims.itemSpacing))
        SecondaryButton(
            labelRes = R.string.signup_kyc_upload,
            enabled = editable,
            loading = state.kycBusy,
            onClick = onStart,
            fillWidth = true,
        )
    }
    if (state.showsRefresh) {
        Spacer(Modifier.height(SjoDims.itemSpacing))
        SecondaryButton(
            labelRes = R.string.signup_kyc_refresh,
            enabled = editable,
            loading = state.kycBusy,
            onClick = onRefresh,
            fillWidth = true,
        )
    }
    if (state.showsManualReview) {
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // Manual review uses alert styling, which gives a red outline and label when enabled, and
        // spins on manualReviewSending rather than kycBusy.
        SecondaryButton(
            labelRes = R.string.signup_kyc_manual_review,
            enabled = editable,
            loading = state.manualReviewSending,
            onClick = onManualReview,
            fillWidth = true,
            alert = true,
        )
    }
}



@Composable
private fun ApplicationBlock(
    state: SignupUiState,
    application: FiledApplication,
    editable: Boolean,
    onStart: () -> Unit,
    onRefresh: () -> Unit,
    onManualReview: () -> Unit,
    onSignIn: () -> Unit,
) {
    // Summary card shown after filing: the filed login ID, a status line, any KYC error, the same
    // KYC buttons, and a sign-in button once approved.
    Card {
        SectionLabel(R.string.signup_application_title)
        Spacer(Modifier.height(10.dp))
        Text(stringResource(R.string.signup_application_id, application.loginId), fontSize = 13.sp, fontWeight = FontWeight.Bold, color = ExchangeColors.onSurface)
        Spacer(Modifier.height(6.dp))
        // The status line combines the application's raw status string with the current KYC status
        // from state, not from the application. Only "APPROVED" turns it green.
        Text(
            text = stringResource(applicationLine(application.status, state.kyc?.status)),
            fontSize = 12.sp,
            color = if (application.status == "APPROVED") AVAILABLE_GREEN else ExchangeColors.onSurfaceVariant,
        )
        state.kycError?.let {
            Spacer(Modifier.height(6.dp))
            Text(it.text(), fontSize = 11.sp, color = ExchangeColors.error)
        }

        KycButtons(
            state = state,
            editable = editable,
            onStart = onStart,
            onRefresh = onRefresh,
            onManualReview = onManualReview,
        )

        // Sign-in is always enabled and never loading, so unlike the other buttons it works even
        // when the form is not editable.
        if (application.status == "APPROVED") {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            SecondaryButton(
                labelRes = R.string.signup_application_sign_in,
                loading = false,
                enabled = true,
                onClick = onSignIn,
                fillWidth = true,
            )
        }
    }
}

/**
 * Maps the application status (and, when present, the KYC status) to the status
 * line shown in the application section. The application statuses with their own
 * line are checked first; otherwise an under-review or verified KYC status shows
 * the review line, and anything else the "verification needed" line.
 */
fun applicationLine(applicationStatus: String, kyc: SignupKycStatus?): Int =
    when {
        // The order of these checks matters, because the application status overrides KYC.
        // "MANUAL_REVIEW" with KYC VERIFIED gives the manual line; any other status with VERIFIED
        // or UNDER_REVIEW gives the review line; and with a null or other KYC status it gives the
        // needed line.
        applicationStatus == "MANUAL_REVIEW" -> R.string.signup_application_manual
        applicationStatus == "KYC_REJECTED" -> R.string.signup_application_kyc_rejected
        applicationStatus == "APPROVED" -> R.string.signup_application_approved
        kyc == SignupKycStatus.UNDER_REVIEW || kyc == SignupKycStatus.VERIFIED ->
            R.string.signup_application_kyc_review
        else -> R.string.signup_application_kyc_needed
    }

@Composable
private fun ReferrerBlock(state: SignupUiState, editable: Boolean, onValue: (String) -> Unit) {
    Card {
        SectionLabel(R.string.signup_section_referrer)
        Spacer(Modifier.height(4.dp))
        Text(stringResource(R.string.signup_referrer_note), fontSize = 11.sp, color = ExchangeColors.onSurfaceVariant)
        Spacer(Modifier.height(10.dp))
        // Positional arguments map onto value, onValue, labelRes and enabled; the field keeps the
        // default keyboard and is never highlighted.
        Field(state.referrerCode, onValue, R.string.signup_referrer, editable)
    }
}


// ── Popups ────────────────────────────────────────────────────────────────────

@Composable
private fun SubmittedDialog(
    onLeave: () -> Unit,
    titleRes: Int = R.string.signup_filed_title,
    bodyRes: Int,
) {
    // Dismiss requests are ignored; only the button closes this dialog.
    Dialog(onDismissRequest = {}) {
        // This column styles the dialog body with the same clip, surface, border and padding as
        // PopupCard.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(titleRes),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = stringResource(bodyRes),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(20.dp))
            // The only way out of this dialog is onLeave, since the dismiss request above does
            // nothing.
            TextButton(onClick = onLeave) {
                Text(text = stringResource(R.string.signup_leave))
            }
        }
    }
}

@Composable
private fun EmailInUseDialog(onReenter: () -> Unit, onClose: () -> Unit) {
    // A back press or an outside tap calls onClose, the same as the Close button.
    Dialog(onDismissRequest = onClose) {
        PopupCard {
            Text(
                text = stringResource(R.string.signup_email_in_use_title),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.acct_email_in_use_body),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(20.dp))
            // The two buttons split the row equally by weight, with an 8.dp gap between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                SjoButton(
                    label = stringResource(R.string.close),
                    onClick = onClose,
                    modifier = Modifier.weight(1f),
                )
                SjoButton(
                    label = stringResource(R.string.signup_email_in_use_reenter),
                    onClick = onReenter,
                    variant = SjoButtonVariant.Primary,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun MissingItemDialog(message: String, onConfirm: () -> Unit) {
    // Dismissing calls the same callback as OK. The dialog is shown whenever state.alert is
    // non-null, so that callback must clear alert for the dialog to go away.
    Dialog(onDismissRequest = onConfirm) {
        PopupCard {
            Text(
                text = stringResource(R.string.signup_missing_title),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = message,
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(20.dp))
            SjoButton(label = stringResource(R.string.ok), onClick = onConfirm)
        }
    }
}


/** Outlined card on the surface color that centres its content horizontally. */
@Composable
private fun PopupCard(
    content: @Composable ColumnScope.() -> Unit,
) {
    // The content lambda runs inside this ColumnScope, so callers' children stack top-down and are
    // centred horizontally.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.surface)
            .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
            .padding(SjoDims.cardPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/** Bordered card that fills the available width. */
@Composable
private fun Card(
    outline: Color = ExchangeColors.outline,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The outline colour is the only part callers can change; KycBlock uses it to flag KYC in red.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.surface)
            .border(SjoDims.borderWidth, outline, RoundedCornerShape(SjoDims.cardRadius))
            .padding(SjoDims.cardPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

/** Tiny muted label used as a section header inside a card. */
@Composable
private fun SectionLabel(@StringRes labelRes: Int) {
    Text(
        text = stringResource(labelRes),
        color = ExchangeColors.onSurfaceVariant,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.2.sp,
    )
}

/** Single-line field aligned to the shared [ExchangeFields] style. */
@Composable
private fun Field(
    value: String,
    onValue: (String) -> Unit,
    @StringRes labelRes: Int,
    enabled: Boolean,
    password: Boolean = false,
    keyboard: KeyboardType = KeyboardType.Ascii,
    isError: Boolean = false,
    modifier: Modifier = Modifier.fillMaxWidth(),
) {
    // password = true overrides both the masking and the keyboard, so any `keyboard` argument is
    // ignored for password fields.
    val visual = if (password) PasswordVisualTransformation() else VisualTransformation.None
    val keyboardType = if (password) KeyboardType.Password else keyboard
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        label = { Text(stringResource(labelRes), fontSize = 12.sp) },
        enabled = enabled,
        isError = isError,
        visualTransformation = visual,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        modifier = modifier,
        shape = RoundedCornerShape(SjoDims.rowRadius),
        colors = ExchangeFields.colors(),
    )
}


@Composable
private fun PrimaryButton(
    labelRes: Int,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // ok is false while loading, so the button cannot be clicked during its own spinner even if
    // enabled is true.
    val ok = enabled && !loading
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(
                if (ok) {
                    // The gradient background marks the only state in which a tap is accepted;
                    // otherwise the button drops to flat surfaceVariant.
                    Modifier.background(ExchangeColors.acceptGradient)
                } else {
                    Modifier.background(ExchangeColors.surfaceVariant)
                }
            )
            .clickable(enabled = ok, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = ExchangeColors.onSurface,
                strokeWidth = 2.dp,
            )
        } else {
            // The label uses the background colour for contrast on the gradient, and a muted
            // colour when disabled.
            Text(
                text = stringResource(labelRes),
                color = if (ok) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

// ─── Secondary (outlined) button ─────────────────────────
@Composable
private fun SecondaryButton(
    labelRes: Int,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
    fillWidth: Boolean = false,
    alert: Boolean = false,
    height: Dp = 44.dp,
    modifier: Modifier = Modifier,
) {
    // As in PrimaryButton, loading makes the button inert. Accent colours apply only while ok, so
    // disabled and loading buttons both look muted.
    val ok = enabled && !loading
    // Alert state uses the error color for the outline and label.
    val accent = if (alert) ExchangeColors.error else ExchangeColors.sellCall
    // The caller's modifier goes first, so its padding, such as top = 8.dp, sits outside the
    // border. clickable comes before the inner padding, so the whole bordered area responds to
    // taps.
    Box(
        modifier = modifier
            .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier)
            .height(height)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .background(ExchangeColors.surfaceVariant)
            .border(
                SjoDims.borderWidth,
                if (ok) accent else ExchangeColors.outline,
                RoundedCornerShape(SjoDims.buttonRadius),
            )
            .clickable(enabled = ok, onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner replaces the label entirely, and the button keeps its fixed height, so the
        // layout does not shift.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = ExchangeColors.onSurfaceVariant,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = stringResource(labelRes),
                color = if (ok) accent else ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                fontWeight = ExchangeColors.weightFor(
                    if (ok) accent else ExchangeColors.onSurfaceVariant,
                    FontWeight.Bold,
                ),
            )
        }
    }
}


// A rounded box tinted with the given colour that shows the message in that colour.
@Composable
private fun Notice(message: String, colour: Color) {
    // The background is the same colour as the text at 12% alpha, so an error notice is a pale red
    // box with red text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.rowRadius))
            .background(colour.copy(alpha = 0.12f))
            .padding(
                horizontal = SjoDims.rowPaddingHorizontal,
                vertical = SjoDims.rowPaddingVertical,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(message, color = colour, fontSize = 11.sp)
    }
}
