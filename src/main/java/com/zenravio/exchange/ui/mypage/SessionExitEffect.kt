/*
 * Carries out a pending exit request from the My Page state. Signing out starts the login
 * activity. Leaving goes on to the main screen, but only when a landing was given. In both
 * branches the view model is told the exit was handled before any sign-out or navigation, and this
 * activity then finishes.
 */
package com.zenravio.exchange.ui.mypage

import androidx.compose.runtime.State
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.SignOut
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.login.MyPageLanding
import com.zenravio.exchange.ui.login.PostLoginRoute

internal suspend fun sessionExitEffect(
    vm: MyPageViewModel,
    activity: MyPageActivity,
    landing: MyPageLanding?,
    state: State<MyPageUiState>,
) {
    // Returns at once when no exit is pending.
    when (state.value.exit ?: return) {

        MyPageExit.SignOut -> {
            vm.exitHandled()
            SignOut.now()
            activity.startActivity(LoginActivity.alone(activity))
            activity.finish()
        }

        MyPageExit.Leave -> {
            vm.exitHandled()
            // Without a landing nothing is started and the screen only finishes. The grade comes
            // from the current member when there is one and falls back to the landing's grade.
            landing?.let { last ->
                val grade = ExchangeSession.member()?.grade ?: last.grade
                // This screen already ran the arrival wallet probe, so main does not run it again.
                PostLoginRoute.enterMain(
                    activity, grade, last.arrival.copy(walletChecked = true),
                )
            }
            activity.finish()
        }
    }
}
