/*
 * Starts the screen a user should see after signing in. go picks the target by gate.
 * ChangePassword goes to the my page screen with the full SignedIn extras. MyPage and Main send a
 * finished trade id to the trade done screen, and otherwise go to my page or main. The enter
 * functions register push tokens in the background, then start their screen with NEW_TASK and
 * CLEAR_TASK so it begins a fresh task. enterMain reroutes to my page when the session says OTP
 * must be registered.
 */
package com.zenravio.exchange.ui.login

import android.app.Activity
import android.content.Intent
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PushTokens
import com.zenravio.exchange.ui.done.TradeDoneActivity
import com.zenravio.exchange.ui.mypage.MyPageActivity
import com.zenravio.exchange.ui.order.OrderActivity
import com.zenravio.exchange.ui.setup.CallSetupActivity

/**
 * 로그인이 끝나고 가야 할 곳으로.
 */
object PostLoginRoute {

    fun go(from: Activity, signedIn: SignedIn, gate: SignedIn.Gate, tradeDone: String? = null) {
        when (gate) {
            // Unlike the enter functions, this path neither registers push tokens nor adds task
            // flags, so the calling activity's task is not cleared.
            SignedIn.Gate.ChangePassword ->
                from.startActivity(
                    signedIn.putInto(Intent(from, MyPageActivity::class.java)),
                )
            SignedIn.Gate.MyPage -> if (tradeDone != null) {
                // 끝난 거래가 있으면 마이페이지 대신 끝화면으로 보낸다.
                enterTradeDone(from, signedIn.arrival(), tradeDone)
            } else enterMyPage(from, signedIn.myPageLanding())
            SignedIn.Gate.Main -> if (tradeDone != null) enterTradeDone(from, signedIn.arrival(), tradeDone)
            else enterMain(from, signedIn.grade, signedIn.arrival())
        }
    }

    fun enterMyPage(from: Activity, landing: MyPageLanding) {
        PushTokens.registerInBackground()
        from.startActivity(
            landing.putInto(Intent(from, MyPageActivity::class.java))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
    }

    /** 거래번호와 도착 정보를 끝화면으로 넘긴다. */
    fun enterTradeDone(from: Activity, arrival: ArrivalPlan, tradeId: String) {
        PushTokens.registerInBackground()
        from.startActivity(
            TradeDoneActivity.handOver(from, tradeId, arrival)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
    }

    /** 등급에 따라 첫 화면을 고른다. */
    fun enterMain(from: Activity, grade: Grade?, arrival: ArrivalPlan?) {
        // OTP가 안 들어왔으면 착지를 마이페이지로 바꿉니다.
        if (ExchangeSession.mustRegisterOtp()) {
            // A null arrival becomes ArrivalPlan.NONE because MyPageLanding needs a non-null plan.
            // The password window flag is forced off here.
            enterMyPage(from, MyPageLanding(otpRequired = true, grade = grade,
                arrival = arrival ?: ArrivalPlan.NONE, passesPasswordWindow = false))
            return
        }
        PushTokens.registerInBackground()
        val main = when (landingFor(grade)) {
            LandingPage.Order -> OrderActivity::class.java
            LandingPage.CallSetup -> CallSetupActivity::class.java
        }
        // Main gets no SignedIn extras, only the optional arrival plan.
        val intent = Intent(from, main).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // 도착 정보가 있으면 함께 싣는다.
            .also { arrival?.putInto(it) }
        from.startActivity(intent)
    }
}
