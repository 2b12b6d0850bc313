package com.zenravio.exchange.ui.setup

import android.content.Intent

import com.zenravio.exchange.ui.login.LandingPage
import com.zenravio.exchange.ui.order.activityClass

/**
 * 등급에 맞는 메인 화면이 따로 있으면 그 화면으로 옮기고 이 화면은 닫는다. null이면 머문다.
 * [state]는 이동을 정한 때의 화면 상태다; 이동 자체는 목적지만 쓴다.
 */
internal fun moveToCorrectPage(moveTo: LandingPage?, activity: CallSetupActivity, state: CallSetupUiState) {
    moveTo ?: return
    // NEW_TASK with CLEAR_TASK empties the task, so back cannot return to this screen.
    activity.finish()
    activity.startActivity(
        Intent(activity, moveTo.activityClass)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
    )
}
