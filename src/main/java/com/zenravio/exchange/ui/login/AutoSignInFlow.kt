package com.zenravio.exchange.ui.login

import androidx.activity.compose.setContent
import com.zenravio.exchange.api.HttpDoorApi
import com.zenravio.exchange.data.AutoKeyring
import com.zenravio.exchange.data.AutoOutcome
import com.zenravio.exchange.data.AutoSignIn
import com.zenravio.exchange.data.AutoSignInRunner
import com.zenravio.exchange.data.AutoSignInStore
import com.zenravio.exchange.data.PhoneDoors
import com.zenravio.exchange.ui.pin.openSession

/**
 * Signs in quietly with the stored details. An opened session goes straight on past the
 * form; a suspended account forgets the details kept on this device, and the other
 * outcomes fall back to the form.
 */
internal suspend fun LoginActivity.autoSignIn(store: AutoSignInStore, keyring: AutoKeyring) {
    when (val outcome = AutoSignInRunner(HttpDoorApi(), store, keyring).run()) {
        is AutoOutcome.Opened -> {
            // The session opens before routing, and finish() takes the login screen off the back
            // stack.
            openSession(outcome.answer)
            val signedIn = SignedIn.from(outcome.answer)
            PostLoginRoute.go(this, signedIn, signedIn.firstGate(), tradeDoneExtra())
            finish()
        }

        is AutoOutcome.SignedOutElsewhere -> {
            setContent { SignedOutElsewhere(this) }
        }

        is AutoOutcome.Suspended -> {
            // The token is released in the background only when the answer carries one; the stored
            // details are forgotten either way.
            outcome.answer.token?.let { token -> PhoneDoors.inBackground { PhoneDoors.release(token) } }
            AutoSignIn.forgetHere()
            goOn(true)
        }

        is AutoOutcome.Locked -> {
            // The flag is set before the form appears; a blank message is passed as no notice.
            PhoneDoors.skippedThisProcess = true
            goOn(
                notice = outcome.message.takeIf { it.isNotBlank() },
            )
        }

        AutoOutcome.Ended, AutoOutcome.Unreachable -> goOn()
    }
}
