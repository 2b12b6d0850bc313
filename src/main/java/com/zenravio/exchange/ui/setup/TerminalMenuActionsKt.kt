/*
 * Builds the menu callbacks for a host Activity, using one helper that launches a target Activity.
 * The partner-application item launches ApplyActivity only when PenaltyLock.shared.allows() is
 * true; otherwise the tap does nothing. Sign-out calls SignOut.now(), then starts
 * LoginActivity.alone(host) and finishes the host.
 */
@file:JvmName("TerminalMenuActionsKt")

package com.zenravio.exchange.ui.setup

import android.content.Intent

import androidx.activity.ComponentActivity

import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.data.SignOut
import com.zenravio.exchange.ui.apply.ApplyActivity
import com.zenravio.exchange.ui.history.HistoryActivity
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.mypage.MyPageActivity
import com.zenravio.exchange.ui.otp.OtpEnrollActivity
import com.zenravio.exchange.ui.partner.PartnerActivity

fun terminalMenuActions(host: ComponentActivity): TerminalMenuActions {
    // Returns a deferred launcher, so each call builds a fresh Intent; fill can add extras and
    // defaults to none.
    fun open(target: Class<*>, fill: (Intent) -> Unit = {}): () -> Unit =
        {
            val intent = Intent(host, target)
            fill(intent)
            host.startActivity(intent)
        }

    return TerminalMenuActions(
        onOpenHistory = open(HistoryActivity::class.java),
        onOpenMyPage = open(MyPageActivity::class.java),
        onOpenCollateral = open(PartnerActivity::class.java),
        onOpenPartnerApply = {
            if (PenaltyLock.shared.allows()) open(ApplyActivity::class.java).invoke()
        },
        onOpenOtpEnroll = open(OtpEnrollActivity::class.java),
        onSignOut = {
            SignOut.now()
            host.startActivity(LoginActivity.alone(host))
            host.finish()
        },
    )
}
