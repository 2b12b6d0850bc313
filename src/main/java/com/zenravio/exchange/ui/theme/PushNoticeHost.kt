package com.zenravio.exchange.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.data.PushNotice

/**
 * 푸시 알림을 모달로 표시한다. 두 종류를 다룬다.
 * - 특수반 승인(`special_join_approved`): [PushNotice.specialJoinApproved]. 본문 없이 단순 모달.
 * - 푸시 수신 시 모달([PushNotice.inApp]): 제목과 본문을 그대로 표시.
 *
 * 토큰이 없거나 벌점 잠금 중이면 표시하지 않는다.
 */
@Composable
fun PushNoticeHost() {
    val pending by PushNotice.specialJoinApproved.collectAsStateWithLifecycle()
    val inApp by PushNotice.inApp.collectAsStateWithLifecycle()
    val lockRecheckWanted by PushNotice.lockRecheckWanted.collectAsStateWithLifecycle()

    if (ExchangeSession.token() == null) return

    /* 잠금 재확인 요청이 있으면 me() 호출로 잠금 상태를 다시 확인한다. */
    LaunchedEffect(lockRecheckWanted) {
        if (lockRecheckWanted) PushNotice.recheckLock { HttpLoginApi().me() }
    }

    val locked by PenaltyLock.shared.locked.collectAsStateWithLifecycle()
    if (locked) return

    if (pending) {
        NoticeDialog(
            title = null,
            body = stringResource(R.string.special_join_approved),
            onOk = PushNotice::shown,
        )
        return
    }

    inApp.firstOrNull()?.let { note ->
        NoticeDialog(title = note.title, body = note.body, onOk = PushNotice::inAppShown)
    }
}

@Composable
private fun NoticeDialog(title: String?, body: String, onOk: () -> Unit) {
    Dialog(onDismissRequest = onOk) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (!title.isNullOrBlank()) {
                Text(
                    text = title,
                    color = ExchangeColors.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(10.dp))
            }
            if (body.isNotBlank()) {
                Text(
                    text = body, // 줄바꿈(\n)은 그대로 렌더된다
                    color = ExchangeColors.onSurface,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(18.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .background(ExchangeColors.sellCall)
                    .clickable(onClick = onOk),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.ok),
                    color = ExchangeColors.background,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
