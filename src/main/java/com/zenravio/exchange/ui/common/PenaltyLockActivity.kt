package com.zenravio.exchange.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.ui.login.PostLoginRoute
import com.zenravio.exchange.ui.theme.ExchangeTheme
import kotlinx.coroutines.launch

/**
 * The penalty lock screen. Back is swallowed and the way out is to quit the
 * app. While a session exists, every resume asks [HttpLoginApi.me] again;
 * once the lock lifts, the player is taken on to the main screen for their
 * grade.
 */
class PenaltyLockActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                /** Swallowed: the only way out of a penalty is time. */
                override fun handleOnBackPressed() {}
            },
        )

        setContent {
            ExchangeTheme {
                val locked by PenaltyLock.shared.locked.collectAsStateWithLifecycle()
                PenaltyLockBackdrop(ExchangeSession.member()?.grade)
                // finishAffinity closes this screen and every one beneath it in the task; since
                // open() starts a fresh task, that leaves the app.
                if (locked) PenaltyLockPopup(::finishAffinity)

                // The lock has lifted while still signed in: move on to the
                // main screen for the member's grade.
                LaunchedEffect(locked) {
                    // The effect runs on first composition and again whenever locked changes, so a
                    // screen opened already unlocked moves on at once. Without a token the screen
                    // stays.
                    if (!locked && ExchangeSession.token() != null) {
                        PostLoginRoute.enterMain(this@PenaltyLockActivity, ExchangeSession.member()?.grade, null)
                    }
                }
            }
        }
    }

    /**
     * The request runs in lifecycleScope, so it is cancelled if the screen is destroyed first.
     */
    override fun onResume() {
        super.onResume()
        // Ask again whether the lock is still in place.
        if (ExchangeSession.token() != null) lifecycleScope.launch { HttpLoginApi().me() }
    }

    /**
     * CLEAR_TASK only takes effect together with NEW_TASK.
     */
    companion object {
        /** An `Intent` that opens this screen as a fresh task, clearing the old one. */
        fun open(context: Context): Intent = Intent(context, PenaltyLockActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
