/*
 * Works out the row ranges for a split Excel export and shows a dialog with a download button for
 * each range. excelPartsOf turns the split settings and the real row total into numbered ranges,
 * and ExcelPartsDialog lists them through PartLine. The caller owns the download state: it gets a
 * part number from onDownload, then passes that number back as busyPart until the download
 * finishes, and passes any failure as error. While busyPart is set, every part button is disabled,
 * so the dialog starts one download at a time.
 */
package com.zenravio.exchange.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.theme.ExchangeColors
import java.util.Locale

/**
 * Formats with Locale.ROOT comma grouping, so 1234567 becomes "1,234,567" whatever the device
 * locale.
 */
internal fun grouped(n: Long): String = String.format(Locale.ROOT, "%,d", n)

/**
 * "엑셀 파일 분리" 설정으로 분리 파일 목록을 만든다: 파트 k = 거래 [(k-1)·N+1, kN],
 * 단 실제 총 거래 건수가 그 범위에 들면 그 파트는 총 건수에서 끝난다. 분리 미사용이면 빈 리스트.
 */
fun excelPartsOf(parts: Int?, partRows: Int?, totalRows: Long?): List<ExcelPart> {
    // A split needs at least two parts and a positive row count; anything else means no split.
    if (parts == null || parts < 2 || partRows == null || partRows <= 0) return emptyList()
    return (1..parts).map { k ->
        val first = (k - 1).toLong() * partRows + 1L
        // Only the part whose range holds the real total is cut short. For example, parts=3,
        // partRows=1000 and totalRows=2500 give 1..1000, 1001..2000 and 2001..2500. A part that
        // starts past the total keeps its full nominal end, and a null total leaves every part
        // full.
        val last = if (totalRows != null && totalRows in first..partRows.toLong() * k)
            totalRows else partRows.toLong() * k
        ExcelPart(k, first, last)
    }
}

/**
 * 파트별 다운로드 다이얼로그.
 * @param busyPart 다운로드 중인 파트 번호(없으면 null), @param error 대표 오류(없으면 null).
 */
@Composable
fun ExcelPartsDialog(
    parts: List<ExcelPart>,
    busyPart: Int?,
    error: Line?,
    onDownload: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // Dismissing the dialog outside or with back calls onClose, the same as the close button.
    Dialog(onDismissRequest = onClose) {
        Column(
            Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(
                    SjoDims.borderWidth,
                    ExchangeColors.outline,
                    RoundedCornerShape(SjoDims.cardRadius),
                )
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.excel_parts_notice),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(14.dp))
            // 파트 개수는 가변(건수/분리행수)이라 화면을 넘길 수 있다 — 목록만 스크롤되게 하고
            // 경고 문구·닫기 버튼은 고정(다이얼로그 전체 높이가 화면을 멋대로 넘지 않는다)
            Column(
                Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Only the line whose number matches busyPart shows a spinner, but every line gets
                // waiting as soon as any part is busy.
                parts.forEach { part ->
                    PartLine(part, busy = busyPart == part.number, waiting = busyPart != null, onDownload = onDownload)
                }
            }
            // At most one error line is shown, between the part list and the close button.
            if (error != null) {
                Spacer(Modifier.height(10.dp))
                Text(error.text(), color = ExchangeColors.error, fontSize = 11.sp)
            }
            Spacer(Modifier.height(18.dp))
            Box(
                Modifier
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
                    fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp,
                )
            }
        }
    }
}

/**
 * Draws one part as its label, which fills the spare width, and a download button; busy and
 * waiting together decide whether the button shows text, a spinner or a dimmed disabled state.
 */
@Composable
private fun PartLine(
    part: ExcelPart,
    busy: Boolean,
    waiting: Boolean,       // 어느 파트든 다운로드 중 — 동시 요청 대신 비활성
    onDownload: (Int) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            part.label().text(),
            color = ExchangeColors.onSurface,
            fontSize = 12.sp,
            modifier = Modifier.weight(1f),
        )
        Spacer(Modifier.width(10.dp))
        Box(
            Modifier
                .height(SjoDims.buttonHeight)
                .clip(RoundedCornerShape(SjoDims.buttonRadius))
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.buttonRadius))
                .alpha(if (waiting && !busy) 0.4f else 1f)
                .clickable(enabled = !waiting) { onDownload(part.number) }
                .padding(horizontal = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner replaces the button text, while the button keeps its height and padding.
            if (busy) {
                CircularProgressIndicator(
                    Modifier.size(16.dp),
                    color = ExchangeColors.onSurface,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    stringResource(R.string.excel_part_download),
                    color = ExchangeColors.onSurface,
                    fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp,
                )
            }
        }
    }
}
