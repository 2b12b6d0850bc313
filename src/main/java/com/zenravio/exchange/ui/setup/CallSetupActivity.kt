package com.zenravio.exchange.ui.setup

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import com.zenravio.exchange.ui.login.ArrivalPlan
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * 콜 설정 화면 — GENERAL이 아닌 등급의 메인. 로그인에서 넘어온 도착 정보(arrival)를 인텐트에서 읽는다.
 */
class CallSetupActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = CallSetupContent(this, ArrivalPlan.readFrom(intent), terminalMenuActions(this))
        setContent {
            ExchangeTheme {
                content.Content()
            }
        }
    }
}
