package com.zenravio.exchange.ui.history

import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.Line
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * 거래 체결 시각을 `yyyy-MM-dd HH:mm:ss` 로.
 *
 * 로케일 기본값을 쓰지 않는다.
 */
private val TRADE_DATE_TIME: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT)

/**
 * The zone decides the text. Epoch 0 in UTC gives "1970-01-01 00:00:00".
 */
fun tradeDateTime(atMs: Long, zone: ZoneId = ZoneId.systemDefault()): String =
    Instant.ofEpochMilli(atMs).atZone(zone).format(TRADE_DATE_TIME)

/** 조회 가능 기간을 나타내는 라벨. */
fun monthsLabel(months: Int): String = "Last $months months"

/**
 * months.toString() yields plain decimal digits whatever the locale.
 */
fun goesBackLine(months: Int): Line =
    Line.OursWith(R.string.history_goes_back, listOf(months.toString()))
