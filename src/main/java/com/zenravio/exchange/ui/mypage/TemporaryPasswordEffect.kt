/*
 * Once a temporary password has been changed and no notice is left in the state, sends the
 * signed-in flow to its route for after a password change and finishes this screen.
 */
package com.zenravio.exchange.ui.mypage

import androidx.compose.runtime.State
import com.zenravio.exchange.ui.login.PostLoginRoute
import com.zenravio.exchange.ui.login.SignedIn

internal suspend fun temporaryPasswordEffect(
    signedIn: SignedIn?,
    activity: MyPageActivity,
    state: State<MyPageUiState>,
) {
    // All three conditions must hold, so a pending notice holds back the navigation.
    if (signedIn != null
        && state.value.temporaryPasswordChanged
        && state.value.notice == null
    ) {
        PostLoginRoute.go(activity, signedIn, signedIn.afterPasswordChange())
        activity.finish()
    }
}
