/*
 * Checks what a screen does right after sign-in, as directed by an ArrivalPlan put into the
 * launching Intent. In one test the partner overlay opens first and the collateral warning shows
 * only after it returns. In the other, a trade in progress hands over to the wallet app, or says
 * it is missing when none is installed. Screens are started and their launched intents read
 * through MainScreensBase helpers.
 */
package com.zenravio.exchange.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.zenravio.exchange.R
import com.zenravio.exchange.api.NextScreen
import com.zenravio.exchange.ui.login.ArrivalPlan
import com.zenravio.exchange.ui.login.SignedIn
import com.zenravio.exchange.ui.order.OrderActivity
import com.zenravio.exchange.ui.partner.PartnerActivity
import com.zenravio.exchange.ui.setup.CallSetupActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArrivalTest : MainScreensBase() {
    @Test
    fun thePartnerOverlayComesFirstThenTheCollateralWarning() {
        val master = member("MASTER")
        // A collateral balance of 400_000 makes the sign-in answer carry a warning; the !! fails
        // if it does not.
        stub.setCollateralBalance(master, 400_000)
        val warning = SignedIn.from(signedIn(master)).warning!!
        val plan = ArrivalPlan(justSignedIn = true, overlay = NextScreen.PARTNER_MASTER, warning = warning)
        val screen = start<CallSetupActivity>(plan.putInto(Intent(app, CallSetupActivity::class.java)))
        // PartnerActivity is started first, and the warning stays hidden while it is up.
        val partner = waitStarted(PartnerActivity::class.java)
        assertFalse(shows(warning))
        // Returning RESULT_CANCELED from the partner screen lets the warning appear.
        shadowOf(screen).receiveResult(partner, Activity.RESULT_CANCELED, null)
        see(warning)
        tap(s(R.string.collateral_warning_ok))
        until("warning closed") { !shows(warning) }
        // Closing the warning starts no further screen.
        assertEquals(emptyList<Intent>(), started())
    }

    @Test
    fun aTradeInProgressOpensTheWalletAppOrSaysItIsMissing() {
        val seller = member(usde = 100_000)
        // Another MASTER takes the seller's order through the API, so the seller signs in with a
        // trade in progress and arrival() builds the plan for it.
        runBlocking { ok(phoneOf(member("MASTER")).take(stub.placeOrder(seller, "SELL", 50_000))) }
        val plan = SignedIn.from(signedIn(seller)).arrival()
        start<OrderActivity>(plan.putInto(Intent(app, OrderActivity::class.java)))
        until("wallet missing") { toast() == s(R.string.wallet_app_missing) }

        // Registers a launcher activity for the wallet package, so an intent to start it can
        // resolve.
        val wallet = ComponentName("com.dalronix.wallet", "com.dalronix.wallet.Main")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(wallet)
            addIntentFilterForActivity(wallet, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // Earlier screens are closed so the second start begins fresh.
        closeScreens()
        start<OrderActivity>(plan.putInto(Intent(app, OrderActivity::class.java)))
        val seen = mutableListOf<Intent>()
        // Every intent seen across polls is kept, so one started early still counts.
        until("wallet opened") { seen += started(); seen.any { it.component == wallet } }
    }
}
