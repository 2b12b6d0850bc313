/*
 * Tests the partner page of a master member. The first test reads the referral code and held
 * collateral, copies the code, and files a top-up whose waiting hold is checked in the shared
 * ChargeWatch. It then opens the charge window, confirms the charge on the stub and waits for the
 * window to close before opening member management. The second test walks a withdrawal through
 * preview, terms and confirm, changes the stub's terms version midway, and expects the new terms
 * to be read again before it is filed. The third searches the members' activity by side and opens
 * a member's history from it.
 */
package com.zenravio.exchange.ui

import android.content.ClipboardManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performTextInput
import com.zenravio.exchange.R
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.ui.common.ChargeHold
import com.zenravio.exchange.ui.common.ChargeWatch
import com.zenravio.exchange.ui.common.ChargeWindowActivity
import com.zenravio.exchange.ui.history.HistoryActivity
import com.zenravio.exchange.ui.members.MemberManageActivity
import com.zenravio.exchange.ui.partner.PartnerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The partner page: collateral, referral code, top-up, withdrawal, members' activity, member pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PartnerScreenTest : ScreenTest() {
    /**
     * The withdrawal test raises the stub's terms version, so it goes back to 1 after each test.
     */
    @After
    fun terms() { stub.withdrawalTermsVersion = 1 }

    /**
     * Formats an amount the way the screen prints it, with its symbol, so texts can be compared
     * directly.
     */
    private fun usde(units: Long) = Usde.ofUnits(units).withSymbol()

    @Test
    fun collateralCopiesTheCodeFilesATopUpAndOpensMemberManagement() {
        val me = member("MASTER", usde = 5_000_000)
        // Read under the stub's lock, which guards its member data.
        val code = synchronized(stub.lock) { stub.member(me).partner!!.referralCode }
        signedIn(me)
        val a = open<PartnerActivity>()
        see(code)
        // 5_000_000 units are granted, but only 1_000_000 are shown as held collateral.
        see(usde(1_000_000))                                    // held: tier 1 fully deposited
        tap(code)
        see(str(R.string.partner_copied))
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())

        tap(str(R.string.partner_top_up))
        // The amount field is looked for only inside the dialog, so a field on the page below
        // cannot match.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("250")
        tap(str(R.string.partner_form_file), inDialog = true)
        // substring = true because the filed notice holds more text than the bare string.
        see(str(R.string.partner_charge_filed), substring = true)
        val id = stub.openChargeId(me)!!
        // 250 typed is expected as 25_000 units, a hundred units per whole USDE, and the expiry
        // must be the one the stub set on the charge.
        assertEquals(ChargeHold.Waiting(id, Usde.ofUnits(25_000), stub.charges.last().expiresAt), ChargeWatch.shared.hold.value)
        val window = open<ChargeWindowActivity>()               // the window the hold puts over the app
        see(str(R.string.charge_waiting_title))
        stub.confirmCharge(id)                                  // delivered: the hold ends and the window closes
        // Asks the watch to read the charge again now, so the ended hold shows without waiting.
        ChargeWatch.shared.refresh()
        // Polls, letting the UI settle each time, until the window Activity is finishing, for at
        // most 20 seconds.
        compose.waitUntil(20_000) { compose.waitForIdle(); window.isFinishing }
        gone(str(R.string.partner_charge_filed), substring = true)  // the filed notice goes with it

        tap(str(R.string.partner_members_manage))
        val next = shadowOf(a).nextStartedActivity              // the newest start (the hold covered this page before)
        assertEquals(MemberManageActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun withdrawalGoesPreviewTermsConfirmAndRereadsTermsThatChanged() {
        val me = member("MASTER")
        signedIn(me)
        open<PartnerActivity>()
        tap(str(R.string.partner_withdraw))
        see(str(R.string.withdraw_held))
        tap(str(R.string.partner_form_request_withdrawal), inDialog = true)
        see("Collateral withdrawal terms v1")
        // The terms change after v1 was read but before the withdrawal is confirmed, so the
        // confirm is sent against terms that are no longer current.
        stub.withdrawalTermsVersion = 2
        tap(str(R.string.confirm), inDialog = true)
        see(str(R.string.withdraw_confirm_body))
        tap(str(R.string.withdraw_confirm), inDialog = true)
        // The stub refuses the confirm made under v1 and the screen shows v2; the second pass
        // below reads v2 and succeeds.
        see("Collateral withdrawal terms v2")                   // refused: the new terms are read again
        tap(str(R.string.confirm), inDialog = true)
        tap(str(R.string.withdraw_confirm), inDialog = true)
        see(str(R.string.partner_withdrawal_filed))
        // The filed request must show in the stub's partner record, not only on screen.
        assertEquals("WITHDRAWAL_PENDING", synchronized(stub.lock) { stub.member(me).partner!!.status })
    }

    @Test
    fun membersActivitySearchesBySideAndOpensAMembersHistory() {
        val me = member("MASTER")
        // A SPECIAL member under this master, holding USDE so it can trade.
        val sp = newId().also { stub.createMember(it, PW, "SPECIAL", usde = 1_000_000, master = me) }
        trade(sp, 10_000)                                       // sp buys 100.00
        trade(sp, 20_000, "BUY")                                // sp sells 200.00
        signedIn(me)
        val a = open<PartnerActivity>()
        // 10_000 + 20_000 = 30_000 units in all, with the 10_000 buy listed on its own.
        see(usde(30_000))
        see(usde(10_000))
        tap(str(R.string.side_sell))
        tap(str(R.string.history_search))
        // With the sell side chosen, the 10_000 buy drops out and the 20_000 sell stays.
        gone(usde(10_000))
        see(usde(20_000))
        tap(str(R.string.partner_activity_details))
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, intent.component!!.className)
        // The Intent is passed on, so the history opens for the member and side it carries.
        open<HistoryActivity>(intent)
        see(str(R.string.history_title_of, sp))
        see("200.00")
        // The member's history shows only the sell, so the side chosen on the partner page carries
        // over.
        gone("100.00")
    }
}
