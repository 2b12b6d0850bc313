package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.theme.ExchangeColors

// The Loaded composable lays out the account, wallet and referral code cards of the profile page.
// Members used here but declared elsewhere in the file:
//   private val LABEL_WIDTH: Dp
//   private val ACCENT_GREEN: Color
//   private fun Pill(label: String, colour: Color)
//   fun DialogButton(labelRes: Int, filled: Boolean, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier)
//   fun Card(content: @Composable ColumnScope.() -> Unit)
//   fun SectionLabel(labelRes: Int)
//   private fun LabelledRow(labelRes: Int, value: String, monospace: Boolean = false)
//   private fun RolePill(role: Grade)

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
        SectionLabel(R.string.mypage_account)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // The login ID uses the normal font, unlike the monospace wallet address below.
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
            // otpEnrolled is nullable, and only an explicit true shows the pill, so null is
            // treated the same as false and nothing is drawn.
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
        // The note text follows the same blank test as the address box and the button, so all
        // three always agree.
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
            // A blank address, including one that is only whitespace, shows the placeholder in the
            // muted colour. Monospace keeps the characters of a real address easy to tell apart.
            Text(
                text = profile.walletAddress.ifBlank { stringResource(R.string.mypage_wallet_none) },
                color = if (profile.walletAddress.isBlank()) ExchangeColors.OnSurfaceVariant else ExchangeColors.OnSurface,
                fontSize = 13.sp,
                fontFamily = FontFamily.Monospace,
            )
        }
        Spacer(Modifier.height(10.dp))
        // A blank address gives a filled "register" button, and a set address gives an unfilled
        // "change" button. Both open the same form.
        DialogButton(
            labelRes = if (profile.walletAddress.isBlank()) R.string.mypage_wallet_register else R.string.mypage_wallet_change,
            filled = profile.walletAddress.isBlank(),
            enabled = true,
            onClick = onOpenAddressForm,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Passes the stored address unchanged, and copying is left to the caller.
            TextButton(
                onClick = { onCopyAddress(profile.walletAddress) },
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_copy),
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
            // The confirmation shows only while the caller keeps copied true, because this
            // composable holds no timer or state of its own.
            if (copied) {
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.mypage_copied), color = ACCENT_GREEN, fontSize = 11.sp)
            }
        }
    }

    // Referral; the own-code row is switched off
    val showMyCode = false
    // The referral card appears only when a referrer code exists. With showMyCode false, the card
    // would otherwise hold nothing but its section label.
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
            // Inside the outer guard this check always holds, so the referrer row always renders
            // whenever the card does.
            if (!profile.referrerCode.isBlank()) {
                Spacer(Modifier.height(SjoDims.itemSpacing))
                LabelledRow(R.string.mypage_referrer_code, profile.referrerCode)
            }
        }
    }
}
