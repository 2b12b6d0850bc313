/*
 * Builds the contents of a 280 dp side navigation drawer: a title, then a column of full-width
 * clickable text rows, each bound to one caller-supplied callback. The public composable decides
 * which rows appear and in what order, and the private row helper draws every row the same way.
 * The drawer keeps no state of its own. Role and the customer-centre flag are read on each
 * recomposition, so the rows follow whatever the caller passes in.
 */
package com.zenravio.exchange.ui.setup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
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
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * 좌측 메뉴 드로어.
 *
 *  - 「담보 현황」「파트너 신청」 행은 등급([DrawerRows])에 따라서만 노출한다.
 *  - 「고객센터」 행은 [showCustomerCenter]가 true일 때만 노출한다.
 *  - 로그아웃 행은 구분선 아래에 오류 색으로 표시한다.
 */
@Composable
fun TerminalDrawer(
    role: Grade?,
    onOpenHistory: () -> Unit,
    onOpenMyPage: () -> Unit,
    onOpenCollateral: () -> Unit,
    onOpenPartnerApply: () -> Unit,
    onOpenOtpEnroll: () -> Unit,
    onSignOut: () -> Unit,
    showCustomerCenter: Boolean = false,
    onOpenCustomerCenter: () -> Unit = {},
) {
    // The fixed width keeps the sheet at 280 dp whatever the screen width.
    ModalDrawerSheet(
        modifier = Modifier.width(280.dp),
        drawerContainerColor = ExchangeColors.surface,
    ) {
        Spacer(Modifier.height(28.dp))
        Text(
            text = stringResource(R.string.terminal_title),
            modifier = Modifier.padding(horizontal = SjoDims.cardPadding),
            color = ExchangeColors.sellCall,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.2.sp,
        )
        Spacer(Modifier.height(20.dp))

        // Rows are emitted top to bottom in call order, and my page and history always appear.
        DrawerRow(R.string.menu_mypage, onOpenMyPage)
        DrawerRow(R.string.menu_history, onOpenHistory)
        // role is nullable and goes straight to DrawerRows, so whether a null role sees this row
        // is decided there, not here.
        if (DrawerRows.showsMasterPage(role)) {
            DrawerRow(R.string.menu_collateral, onOpenCollateral)
        }
        if (DrawerRows.showsPartnerApply(role)) {
            DrawerRow(R.string.menu_partner_apply, onOpenPartnerApply)
        }
        DrawerRow(R.string.menu_otp_enroll, onOpenOtpEnroll)
        if (showCustomerCenter) {
            DrawerRow(R.string.menu_customer_center, onOpenCustomerCenter)
        }

        Spacer(Modifier.height(8.dp))
        HorizontalDivider(color = ExchangeColors.outline)
        // The only call that overrides the default row colour.
        DrawerRow(R.string.menu_logout, onSignOut, colour = ExchangeColors.error)
    }
}

/**
 * Renders one label from a string resource id, coloured onSurface unless the caller passes another
 * colour.
 */
@Composable
private fun DrawerRow(
    labelRes: Int,
    onClick: () -> Unit,
    colour: Color = ExchangeColors.onSurface,
) {
    // clickable comes before padding in the chain, so the padded area is part of the touch target
    // and the whole strip responds to taps.
    Box(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
            .padding(horizontal = SjoDims.cardPadding, vertical = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = stringResource(labelRes),
            color = colour,
            fontSize = 14.sp,
        )
    }
}
