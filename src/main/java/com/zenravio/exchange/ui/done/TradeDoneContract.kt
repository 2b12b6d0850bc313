package com.zenravio.exchange.ui.done

import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.RangeBand
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.api.TradeView
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.data.CallChoice
import com.zenravio.exchange.data.SessionMember
import java.math.BigInteger

/**
 * 거래 완료 화면의 규칙 — 복귀 경로와 카운트 틀.
 */

/** 읽어들이기 시작할 숫자. */
const val COUNT_FROM = 3

/** 한 칸이 지나가는 시간. */
const val COUNT_STEP_MS = 1_000L

private const val ROLE_BUYER = "buyer"
private const val ROLE_SELLER = "seller"
private const val DEPOSIT_START_SELL = "start_sell"
private const val DEPOSIT_START_BUY = "start_buy"

/** 잔고 비교의 천분율 배율 — 최고 금액에 0.5% 를 얹어 비교한다. */
private val PER_MILLE = BigInteger.valueOf(1_000)
private val PER_MILLE_PLUS_HALF_PERCENT = BigInteger.valueOf(1_005)

/** 내 역할에서 거래 종류를 돌린다. 알 수 없는 값이 오면 `null`. */
fun sideIn(trade: TradeView): TradeSide? {
    val callSells = when (trade.depositType) {
        DEPOSIT_START_SELL -> true
        DEPOSIT_START_BUY -> false
        else -> return null
    }
    val iSell = when (trade.myRole) {
        ROLE_SELLER -> true
        ROLE_BUYER -> false
        else -> return null
    }
    // When my role matches the deposit side, the call was mine: start_sell as seller gives CALL.
    return if (iSell == callSells) TradeSide.CALL else TradeSide.ORDER
}

/** 호출 거래에서 돌아갈 호출 목록의 쪽. 호출 거래가 아니면 `null`. */
fun callListOf(trade: TradeView): Side? {
    if (sideIn(trade) != TradeSide.CALL) return null
    // The return list is the side opposite my role.
    return when (trade.myRole) {
        ROLE_SELLER -> Side.BUY
        ROLE_BUYER -> Side.SELL
        else -> null
    }
}

/** 이력이 비어 있을 때의 복귀 — 등급으로 정한다. */
fun mainWithoutTrade(known: SessionMember?): DoneDestination = when (known?.grade) {
    Grade.MASTER, Grade.SPECIAL -> DoneDestination.CallMain
    // Without a known member, the order main is used.
    Grade.GENERAL, null -> DoneDestination.OrderMain
}

/** 거래 종류만 정해진 상태의 복귀. */
fun mainOf(side: TradeSide): DoneDestination = when (side) {
    TradeSide.ORDER -> DoneDestination.OrderMain
    TradeSide.CALL -> DoneDestination.CallMain
}

/**
 * 끝난 거래에서 이어지는 자리.
 *
 * [bands] 는 범위 목록이고, [balance] 는 내 잔고다. 필요한 값이 모자라면
 * [DoneDestination.CallMain] 으로 간다.
 */
fun afterTradeDone(
    side: TradeSide,
    list: Side?,
    memberId: Long?,
    choice: CallChoice?,
    bands: List<RangeBand>?,
    balance: Usde?,
): DoneDestination {
    if (side == TradeSide.ORDER) return DoneDestination.OrderMain

    val main = DoneDestination.CallMain
    list ?: return main
    choice ?: return main
    // The choice must belong to this member, and a null id never matches.
    if (choice.memberId == null || choice.memberId != memberId || choice.rangeCodes.isEmpty()) return main

    // 고른 code 가 모두 범위 목록에 있어야 한다.
    val chosen = bands.orEmpty().filter { it.code in choice.rangeCodes }
    val resolvable = chosen.map { it.code }.toSet()
    // A code missing from bands, or null bands, fails this match.
    if (resolvable != choice.rangeCodes) return main

    if (list == Side.SELL) return DoneDestination.CallList(Side.SELL, choice.rangeCodes)

    // 매수 호출 목록은 잔고가 고른 범위의 최고 금액을 채울 때만 연다.
    val balance = balance ?: return main
    // chosen matches the non-empty codes, so it is never empty here and maxOf cannot throw.
    val highest = chosen.maxOf { it.max }
    return if (coversHighest(balance, highest)) DoneDestination.CallList(Side.BUY, choice.rangeCodes) else main
}

/** 잔고가 최고 금액에 0.5% 를 얹은 값 이상인가. */
fun coversHighest(balance: Usde, highest: Usde): Boolean {
    // Scaling by 1000 keeps this integral. For highest 200, balance*1000 must reach 201000, so 201
    // passes and 200 fails.
    val required = highest.units * PER_MILLE_PLUS_HALF_PERCENT
    return balance.units * PER_MILLE >= required
}
