package com.zenravio.exchange.ui.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.CustomerCenterGuide
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * Refreshes the guides each time this screen starts and collects the current
 * guide as lifecycle-aware state.
 */
@Composable
fun CustomerCenterGuides.guideOnScreen(): State<CustomerCenterGuide?> {
    // Keyed on the receiver, so the effect restarts when a different CustomerCenterGuides is
    // passed. It also reruns on every ON_START, refreshing after the app returns to the
    // foreground.
    LifecycleStartEffect(this) {
        refresh()
        // Nothing to undo on stop; the block only exists because LifecycleStartEffect requires it.
        onStopOrDispose {}
    }
    // Collection pauses below STARTED, matching the refresh above.
    return guide.collectAsStateWithLifecycle()
}

/**
 * The shared guide block — customer center text, contact and hours — used by both
 * [CustomerCenterDialog] and [IncidentDialog]. The text is taken from [guide] in the
 * app's language.
 */
@Composable
fun CustomerCenterGuideBlock(guide: CustomerCenterGuide, modifier: Modifier = Modifier) {
    // The language comes from a string resource, so it follows whichever locale the app's
    // resources resolved to.
    val displayed = guide.inLanguage(stringResource(R.string.app_language))
    Column(modifier = modifier.fillMaxWidth()) {
        GuideRow(Icons.Filled.SupportAgent, stringResource(R.string.customer_center_title)) {
            Text(
                stringResource(R.string.customer_center_title),
                color = ExchangeColors.sellCall,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
            Spacer(modifier = Modifier.height(4.dp))
            SelectionContainer { GuideBody(displayed) }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The contact row is not in a SelectionContainer; its numbers are tap targets instead.
        GuideRow(Icons.Filled.Call, stringResource(R.string.customer_center_contact)) {
            ContactText(displayed.contact)
        }
        Spacer(modifier = Modifier.height(12.dp))
        GuideRow(Icons.Filled.Schedule, stringResource(R.string.customer_center_hours)) {
            SelectionContainer { GuideHours(displayed) }
        }
    }
}

/** Icon + labelled content row shared by the guide's three sections. */
@Composable
private fun GuideRow(
    icon: ImageVector,
    description: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        Icon(
            imageVector = icon,
            contentDescription = description,
            modifier = Modifier.size(20.dp),
            tint = ExchangeColors.sellCall,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Weight takes the width left after the icon and spacer, so long text wraps beside the
        // icon instead of pushing past the row.
        Column(modifier = Modifier.weight(1f), content = content)
    }
}

/**
 * Renders the contact line with every phone number found by [PhoneNumbers.find] as a
 * tap-to-call [LinkAnnotation]; the text around the numbers stays plain.
 */
@Composable
private fun ContactText(contact: String) {
    val context = LocalContext.current
    val linkStyles = TextLinkStyles(
        style = SpanStyle(
            color = ExchangeColors.sellCall,
            textDecoration = TextDecoration.Underline,
        )
    )
    val text = buildAnnotatedString {
        var cursor = 0
        // PhoneNumbers.find must yield non-overlapping matches in ascending order within contact.
        // Otherwise cursor could pass phone.range.first and substring would throw. With no
        // matches, the loop is skipped and the whole string is appended plain below.
        for (phone in PhoneNumbers.find(contact)) {
            append(contact.substring(cursor, phone.range.first))
            val dial = phone.dial
            // Keyed on context and phone, so a changed number or context gets a fresh listener
            // calling the new number.
            val listener = remember(context, phone) {
                // The Boolean from openDialer is ignored here; without a dialer, the tap does
                // nothing.
                LinkInteractionListener { openDialer(context, phone.dial) }
            }
            withLink(
                LinkAnnotation.Clickable(
                    tag = dial,
                    styles = linkStyles,
                    linkInteractionListener = listener,
                )
            ) { append(phone.text) }
            // range.last is inclusive, so the next plain slice starts one past it. A match at
            // 4..15 resumes at 16.
            cursor = phone.range.last + 1
        }
        // Appends the tail after the last number, or the entire contact when nothing matched;
        // empty when a number ends the string.
        append(contact.substring(cursor))
    }
    Text(
        text = text,
        color = ExchangeColors.onSurface,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Opens the system dialer pre-filled with [number]. ACTION_DIAL fills the dialer
 * without calling, so no runtime permission is needed. Returns whether the dialer
 * was opened; only `ActivityNotFoundException` (no dialer on the device) is swallowed.
 */
private fun openDialer(context: Context, number: String): Boolean = try {
    // fromParts takes the number as the scheme-specific part and encodes it, rather than parsing a
    // "tel:" string.
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
    true
} catch (_: ActivityNotFoundException) {
    false
}

/**
 * Customer center popup: the guide block, then a Close button. Unlike
 * [IncidentDialog] it is dismissible (back / outside / Close).
 */
@Composable
fun CustomerCenterDialog(guide: CustomerCenterGuide, onClose: () -> Unit) {
    Dialog(onDismissRequest = onClose) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding)
        ) {
            // Scrolls when the guide is long, so Close stays reachable instead of
            // sitting below the fold where the popup clips it off-screen.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
            ) {
                CustomerCenterGuideBlock(guide)
            }
            Spacer(modifier = Modifier.height(18.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(SjoDims.buttonHeight)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.buttonRadius))
                    .clickable(onClick = onClose),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.close),
                    color = ExchangeColors.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
            }
        }
    }
}

/**
 * The guide block embedded beneath the issue message inside [IncidentDialog]. No-op
 * when there is no guide, so the dialog degrades to a plain message.
 */
@Composable
fun IncidentGuideSection(guide: CustomerCenterGuide?) {
    // Returning before the spacers means no stray divider or gap is drawn without a guide.
    guide ?: return
    Spacer(modifier = Modifier.height(16.dp))
    HorizontalDivider(color = ExchangeColors.outline)
    Spacer(modifier = Modifier.height(12.dp))
    CustomerCenterGuideBlock(guide)
}

/**
 * The non-dismissible "problem detected" popup. The error message and, when
 * available, the customer center guide live inside the same card, scrolling as one
 * when the guide is long. Back-press and outside-tap are swallowed ([DialogProperties]).
 */
@Composable
fun IncidentDialog(guide: CustomerCenterGuide?) {
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.error, RoundedCornerShape(SjoDims.cardRadius))
                .verticalScroll(rememberScrollState())
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.problem_detected),
                color = ExchangeColors.error,
                fontSize = 13.sp,
                fontWeight = ExchangeColors.errorWeight,
                letterSpacing = 1.2.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                stringResource(R.string.problem_detected_body),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            // The guide sits inside the same scrolling column as the message, so both scroll as
            // one.
            IncidentGuideSection(guide)
        }
    }
}
