/*
 * Draws the partner application as one scrolling column and picks what to show from the step in
 * the given state: terms, form, filed application, gas wait or gas end. Nothing here changes
 * state, and every press goes out through a callback. Whether a button is enabled comes from the
 * state's own flags, such as canSend, canVerify, canSubmit and filing, so those rules live
 * wherever the state is built. The small helpers at the end set the text styles and buttons the
 * steps share.
 */
package com.zenravio.exchange.ui.apply

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.PartnerApplication
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * The partner application, one step at a time: the terms, the form (tier, phone number and
 * code), the filed application, and the gas-fee wait and its end. Every action goes out through a
 * callback.
 */
@Composable
fun ApplyScreen(
    state: ApplyUiState,
    onAgree: () -> Unit,
    onReload: () -> Unit,
    onReloadTiers: () -> Unit,
    onChooseTier: (Long) -> Unit,
    onPhone: (String) -> Unit,
    onCode: (String) -> Unit,
    onSendCode: () -> Unit,
    onVerify: () -> Unit,
    onSubmit: () -> Unit,
    onRequestGas: () -> Unit,
    onRefreshFiled: () -> Unit,
    onGasEndedOk: () -> Unit,
    onClose: () -> Unit,
) {
    // The whole screen scrolls as one column, so long terms or a long tier list push the buttons
    // down. systemBarsPadding keeps the content clear of the system bars before the inner padding
    // is applied.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background)
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(SjoDims.screenPadding),
        verticalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing),
    ) {
        Text(
            stringResource(R.string.apply_title),
            color = ExchangeColors.sellCall,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Small(stringResource(R.string.apply_subtitle))

        // Everything below the title follows the step. Loading shows only a spinner, and the two
        // gas steps are drawn inline here rather than in their own helpers.
        when (val step = state.step) {
            ApplyStep.Loading -> Spinner()
            is ApplyStep.Terms -> Terms(step, onAgree, onReload, onClose)
            is ApplyStep.Form -> Form(step, onReloadTiers, onChooseTier, onPhone, onCode, onSendCode, onVerify, onSubmit, onClose)
            is ApplyStep.Filed -> Filed(step, onRequestGas, onRefreshFiled, onClose)
            is ApplyStep.GasWaiting -> {
                Label(stringResource(R.string.apply_gas_label))
                // Gas draws nothing when the application has no gas record, which leaves the
                // label, the waiting text, the spinner and close.
                Gas(step.application)
                Body(stringResource(R.string.apply_gas_waiting_body))
                Spinner()
                Action(stringResource(R.string.apply_form_close), onClick = onClose)
            }
            is ApplyStep.GasEnded -> {
                Label(stringResource(R.string.apply_gas_label))
                Body(step.reason.text())
                // OK calls onGasEndedOk rather than onClose, so the callback decides where the
                // flow goes once the gas step has ended.
                Action(stringResource(R.string.ok), onClick = onGasEndedOk)
            }
        }
    }
}

/**
 * Agree stays disabled until terms have loaded. A load error shows with a refresh button, and any
 * terms already loaded stay on screen beside it.
 */
@Composable
private fun Terms(step: ApplyStep.Terms, onAgree: () -> Unit, onReload: () -> Unit, onClose: () -> Unit) {
    Label(stringResource(R.string.apply_terms_heading))
    val terms = step.terms
    if (terms != null) {
        Label(terms.title)
        // Temporary terms carry the provisional note under their title.
        if (terms.temporary) Small(stringResource(R.string.apply_terms_provisional))
        Body(terms.body)
    }
    step.error?.let {
        ErrorLine(it.text())
        Action(stringResource(R.string.apply_refresh), onClick = onReload)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Action(stringResource(R.string.apply_cancel), onClick = onClose)
        Action(stringResource(R.string.apply_agree), enabled = terms != null, onClick = onAgree)
    }
}

@Composable
private fun Form(
    form: ApplyStep.Form,
    onReloadTiers: () -> Unit,
    onChooseTier: (Long) -> Unit,
    onPhone: (String) -> Unit,
    onCode: (String) -> Unit,
    onSendCode: () -> Unit,
    onVerify: () -> Unit,
    onSubmit: () -> Unit,
    onClose: () -> Unit,
) {
    Label(stringResource(R.string.apply_form_heading))
    Small(stringResource(R.string.apply_form_intro))

    // Tier: one row each; the chosen one is bold.
    Label(stringResource(R.string.apply_tier_heading))
    val tiers = form.tiers
    // The spinner shows only while tiers are neither loaded nor failed. An error takes its place,
    // together with a refresh button.
    if (tiers == null && form.tiersError == null) Spinner()
    form.tiersError?.let {
        ErrorLine(it.text())
        Action(stringResource(R.string.apply_refresh), onClick = onReloadTiers)
    }
    tiers?.forEach { t ->
        val id = t.tierId
        // A tier without an id is never chosen. Without the id != null test, a null form tierId
        // would equal every id-less tier and mark all of those rows bold.
        val chosen = id != null && id == form.tierId
        // A row can be tapped only when it has an id and no filing is in flight, so the tier can't
        // change during a submit.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(enabled = id != null && !form.filing) { id?.let(onChooseTier) }
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            val weight = if (chosen) FontWeight.Bold else FontWeight.Normal
            Text("${stringResource(R.string.tier_members)} ${t.members}", color = ExchangeColors.onSurface, fontSize = 12.sp, fontWeight = weight)
            Text(t.deposit.withSymbol(), color = ExchangeColors.onSurface, fontSize = 12.sp, fontWeight = weight, fontFamily = FontFamily.Monospace)
        }
    }

    // Phone number and its code.
    OutlinedTextField(
        value = form.phone,
        onValueChange = onPhone,
        label = { Text(stringResource(R.string.apply_phone_label)) },
        supportingText = { Text(stringResource(R.string.apply_phone_hint)) },
        singleLine = true,
        enabled = !form.verified,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        modifier = Modifier.fillMaxWidth(),
    )
    // Whether a code can be sent depends only on form.canSend. The phone field above locks once
    // the number is verified.
    Action(stringResource(R.string.apply_send_code), enabled = form.canSend, onClick = onSendCode)
    // The code field appears once a verification id exists. It stays after verification, disabled,
    // so the code that was used remains visible.
    if (form.verificationId != null || form.verified) {
        OutlinedTextField(
            value = form.code,
            onValueChange = onCode,
            label = { Text(stringResource(R.string.apply_code_label)) },
            singleLine = true,
            enabled = !form.verified,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            modifier = Modifier.fillMaxWidth(),
        )
        if (form.verified) Label(stringResource(R.string.apply_verified))
        else Action(stringResource(R.string.apply_verify), enabled = form.canVerify, onClick = onVerify)
    }

    Small(stringResource(R.string.apply_gas_note))
    form.error?.let { ErrorLine(it.text()) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Close is disabled while filing. During that time the submit button shows the submitting
        // label, and whether it is enabled rests on canSubmit alone.
        Action(stringResource(R.string.apply_form_close), enabled = !form.filing, onClick = onClose)
        Action(
            stringResource(if (form.filing) R.string.apply_submitting else R.string.apply_submit),
            enabled = form.canSubmit,
            onClick = onSubmit,
        )
    }
}

/**
 * Shows the filed application, with a different heading when it was already filed. Refresh and
 * close always show, and the gas request button shows only when canRequestGas is set.
 */
@Composable
private fun Filed(step: ApplyStep.Filed, onRequestGas: () -> Unit, onRefreshFiled: () -> Unit, onClose: () -> Unit) {
    Label(stringResource(if (step.alreadyFiled) R.string.apply_filed_already_heading else R.string.apply_filed_heading))
    Body(step.message.text())
    Small(stringResource(R.string.apply_filed_stopped))
    // The gas row shows only when the application and its gas record are both present.
    step.application?.let { Gas(it) }
    if (step.requestingGas) Spinner()
    step.gasError?.let { ErrorLine(it.text()) }
    if (step.canRequestGas) Action(stringResource(R.string.apply_gas_again), onClick = onRequestGas)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Action(stringResource(R.string.apply_refresh), onClick = onRefreshFiled)
        Action(stringResource(R.string.apply_form_close), onClick = onClose)
    }

    // The filed popup shows once for a filing just confirmed; OK only closes it.
    var popupRead by rememberSaveable { mutableStateOf(false) }
    // popupRead survives recreation through saved state, so a rotated screen doesn't show the
    // popup again. It lasts only while this step stays composed, though: leaving Filed and coming
    // back with popup still set shows it once more. Dismissing and OK have the same effect.
    if (step.popup && !popupRead) {
        AlertDialog(
            onDismissRequest = { popupRead = true },
            title = { Text(stringResource(R.string.apply_filed_heading)) },
            text = { Text(stringResource(R.string.apply_filed_popup_body)) },
            confirmButton = { TextButton(onClick = { popupRead = true }) { Text(stringResource(R.string.ok)) } },
        )
    }
}

/** The gas fee of an application: its amount and status, when known. */
@Composable
private fun Gas(application: PartnerApplication) {
    val gas = application.gas ?: return
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(stringResource(R.string.apply_gas_label), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp)
        // Joins only the known parts. With both amount and status they are separated by a middle
        // dot. With one of them, it shows alone without a separator. With neither, the value text
        // is empty and only the label shows.
        Text(
            listOfNotNull(gas.amount?.withSymbol(), gas.status).joinToString(" · "),
            color = ExchangeColors.onSurface,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace,
        )
    }
}

/**
 * These helpers fix the shared styles: Label is bold, Body is plain, Small and ErrorLine use the
 * smaller size, and Action is a text button that is enabled unless told otherwise.
 */
@Composable
private fun Spinner() = CircularProgressIndicator(Modifier.size(24.dp), color = ExchangeColors.onSurface)

@Composable
private fun Label(text: String) =
    Text(text, color = ExchangeColors.onSurface, fontSize = 12.sp, fontWeight = FontWeight.Bold)

@Composable
private fun Body(text: String) = Text(text, color = ExchangeColors.onSurface, fontSize = 12.sp)

@Composable
private fun Small(text: String) = Text(text, color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp)

@Composable
private fun ErrorLine(text: String) = Text(text, color = ExchangeColors.error, fontSize = 11.sp)

@Composable
private fun Action(label: String, enabled: Boolean = true, onClick: () -> Unit) =
    TextButton(onClick = onClick, enabled = enabled) { Text(label) }
