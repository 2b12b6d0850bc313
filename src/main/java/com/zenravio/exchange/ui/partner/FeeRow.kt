package com.zenravio.exchange.ui.partner

import androidx.annotation.StringRes
import com.zenravio.exchange.ui.common.Line

/// 수수료 표의 한 줄 화면 모델.
data class FeeRow(
    /// 이 줄의 라벨(문자열 리소스).
    @StringRes val label: Int,
    val value: Line,
)
