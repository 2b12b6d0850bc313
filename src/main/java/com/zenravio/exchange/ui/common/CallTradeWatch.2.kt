package com.zenravio.exchange.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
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

/** 자체 콜 매칭 상태를 **화면이 시작돼 있는 동안만** 구독한다.
 * 시작 시 `pageStarted`, 정지·폐기 시 `pageStopped` 를 부른다. */
@Composable
fun CallTradeWatch.stateOnScreen(): State<CallTradeState> {
  val watch = this
  // Keyed on watch: if a different watch arrives, the old one gets pageStopped before the new one
  // gets pageStarted, so every start is paired with exactly one stop.
  LifecycleStartEffect(watch) {
    watch.pageStarted()
    onStopOrDispose { watch.pageStopped() }
  }
  // Below STARTED, collection pauses and the last value is kept, matching the span in which
  // pageStarted is in effect.
  return state.collectAsStateWithLifecycle()
}

/**
 * 콜 매칭 상태에 따른 팝업. [guide] 는 장애 팝업이 가리킬 고객센터 안내.
 *
 * - **장애**([CallTradeState.Incident]): 고객센터 안내 팝업([IncidentDialog]).
 * - **진행 중**([CallTradeState.Running]): 닫을 수 없는 보류 팝업([TradeInProgressDialog]).
 * - [CallTradeState.Cancelled]: 취소 팝업([TradeCancelledDialog]).
 * - [CallTradeState.None]: 아무것도 띄우지 않는다.
 */
@Composable
fun CallTradePopup(state: CallTradeState, guide: CustomerCenterGuide) {
  when (state) {
    is CallTradeState.Incident -> IncidentDialog(guide = guide)
    is CallTradeState.Running -> TradeInProgressDialog()
    is CallTradeState.Cancelled -> TradeCancelledDialog(cause = state.cause)
    // Nothing is composed here, so any popup shown for an earlier state leaves composition and
    // closes.
    CallTradeState.None -> Unit
  }
}

/** 처리가 진행 중인 체결. 닫을 버튼 없는 보류 팝업에 스피너를 띄운다. */
@Composable
fun TradeInProgressDialog() {
  HoldingDialog(
    title = stringResource(R.string.call_trade_running_title),
    titleColor = ExchangeColors.buyCall,
    body = stringResource(R.string.call_trade_running_body),
    loading = true,
  )
}

/** 매칭이 취소됨. 사유가 로컬화돼 있으면 본문에 붙인다. */
@Composable
fun TradeCancelledDialog(cause: String) {
  HoldingDialog(
    title = stringResource(R.string.match_cancelled_title),
    titleColor = ExchangeColors.onSurface,
    body = cancelReason(cause)?.let { stringResource(it) },
  )
}

/**
 * 닫을 수 없는 보류 팝업. 뒤로가기·바깥 터치로 닫히지 않는다.
 *
 * [title]/[titleColor] 로 제목을 그리고, [loading] 이면 스피너를, [body] 가 있으면 본문을 덧붙인다.
 */
@Composable
private fun HoldingDialog(
  title: String,
  titleColor: Color,
  body: String?,
  loading: Boolean = false,
) {
  Dialog(
    // 닫을 길이 없다는 것이 이 다이얼로그의 본질이다. 뒤로가기와 바깥 터치 종료를 모두 끈다
    onDismissRequest = {},
    properties = DialogProperties(
      dismissOnBackPress = false,
      dismissOnClickOutside = false,
    ),
  ) {
    Column(
      modifier = Modifier
        .clip(RoundedCornerShape(SjoDims.cardRadius))
        .background(ExchangeColors.surface)
        .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
        .padding(SjoDims.cardPadding),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = title,
        color = titleColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.2.sp,
      )
      if (loading) {
        Spacer(Modifier.height(12.dp))
        CircularProgressIndicator(
          modifier = Modifier.size(26.dp),
          color = ExchangeColors.sellCall,
          strokeWidth = 2.dp,
        )
        // With a body, this 4dp plus the body's 8dp spacer leaves 12dp below the spinner, the same
        // gap as above it.
        Spacer(Modifier.height(4.dp))
      }
      if (body != null) {
        Spacer(Modifier.height(8.dp))
        Text(
          text = body,
          color = ExchangeColors.onSurfaceVariant,
          fontSize = 12.sp,
          textAlign = TextAlign.Center,
        )
      }
    }
  }
}
