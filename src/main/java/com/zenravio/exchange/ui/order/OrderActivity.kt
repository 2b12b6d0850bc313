package com.zenravio.exchange.ui.order

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import com.zenravio.exchange.ui.login.ArrivalPlan
import com.zenravio.exchange.ui.setup.terminalMenuActions
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * 주문 화면 — GENERAL 등급의 메인. 로그인에서 넘어온 도착 정보(arrival)를 인텐트에서 읽는다.
 */
class OrderActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arrival = ArrivalPlan.readFrom(intent)
        val menu = terminalMenuActions(this)
        setContent {
            ExchangeTheme {
                OrderContent(arrival, menu)
            }
        }
    }
}
