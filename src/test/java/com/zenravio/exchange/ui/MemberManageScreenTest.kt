/*
 * Tests the member-management screen of a master member. The first test sets up one SPECIAL member
 * and two joiners waiting under manual join mode. It then accepts one joiner, declines the other
 * and expels the SPECIAL member, checking the headcount after each step, and finally switches the
 * join mode to automatic and waits for the stub to record it. The second test files a withdrawal
 * behind the screen's back and expects the expel flow to end in a notice whose OK closes the
 * screen. Reads and writes of stub members are done under stub.lock.
 */
package com.zenravio.exchange.ui

import com.zenravio.exchange.R
import com.zenravio.exchange.api.HttpPartnerApi
import com.zenravio.exchange.ui.members.MemberManageActivity
import com.zenravio.stubs.exchange.joinOrg
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Member management: headcount, join mode, join requests, expel, and a notice that closes the screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemberManageScreenTest : ScreenTest() {
    /**
     * Creates a SPECIAL member under the given master, with a fresh id and the shared password,
     * and returns that id.
     */
    private fun special(master: String) = newId().also { stub.createMember(it, PW, "SPECIAL", master = master) }

    /**
     * Reads the master's join mode under the stub's lock, so the check does not race the stub's
     * own handling of requests; the !! fails if the member has no partner record.
     */
    private fun mode(master: String) = synchronized(stub.lock) { stub.member(master).partner!!.mode }

    @Test
    fun headcountModeJoinRequestsAndExpelWithConfirmation() {
        val me = member("MASTER")
        val sp = special(me)
        val joiners = listOf(member(), member())
        // The mode is set to MANUAL before the joins, inside the same lock, so the joins wait for
        // approval rather than being let in at once.
        synchronized(stub.lock) {
            val p = stub.member(me).partner!!
            p.mode = "MANUAL"
            joiners.forEach { stub.joinOrg(stub.member(it), p.referralCode) }
        }
        signedIn(me)
        open<MemberManageActivity>()
        // Only the SPECIAL member counts so far: 1 of 10, with both joiners still waiting.
        see("1 / 10")
        (joiners + sp).forEach { see(it) }

        tap(str(R.string.members_accept))                           // the first joiner
        see(str(R.string.members_join_approved))
        tap(str(R.string.ok), inDialog = true)
        // Accepting the first joiner raises the headcount from 1 to 2.
        see("2 / 10")
        tap(str(R.string.members_decline))                          // the second
        see(str(R.string.members_join_declined))
        tap(str(R.string.ok), inDialog = true)
        see(str(R.string.members_waiting_none))
        gone(joiners[1])

        // This tap reaches the SPECIAL member's row because it is listed before the accepted
        // joiner.
        tap(str(R.string.members_remove_from_list))                 // sp, listed first
        see(str(R.string.members_remove_title, sp))
        tap(str(R.string.members_remove), inDialog = true)
        see(str(R.string.members_now_general, sp))
        tap(str(R.string.ok), inDialog = true)
        gone(sp)
        // The SPECIAL member is gone, so the count falls back from 2 to 1.
        see("1 / 10")
        tap(str(R.string.members_mode_automatic))
        // Polls the stub, letting the UI settle on each pass, until the tap's request has changed
        // the mode to AUTO, for at most 20 seconds.
        compose.waitUntil(20_000) { compose.waitForIdle(); mode(me) == "AUTO" }
    }

    @Test
    fun aWithdrawalFiledMeanwhileEndsInANoticeThatClosesTheScreen() {
        val me = member("MASTER")
        val sp = special(me)
        signedIn(me)
        val a = open<MemberManageActivity>()
        see(sp)
        // Files the withdrawal through the test's own HTTP client, away from the screen, so the
        // screen still shows the member list it loaded earlier.
        runBlocking { ok(HttpPartnerApi(http).requestWithdrawal(1)) }
        tap(str(R.string.members_remove_from_list))
        tap(str(R.string.members_remove), inDialog = true)
        tap(str(R.string.ok), inDialog = true)
        // The OK on the closing notice is expected to finish the Activity.
        assertTrue(a.isFinishing)
    }
}
