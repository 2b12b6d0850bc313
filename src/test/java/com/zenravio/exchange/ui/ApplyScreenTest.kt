/*
 * Drives ApplyActivity through the partner application with the Compose helpers from ScreenTest,
 * checking both the screen text and the stub's own records, which are read under stub.lock. The
 * gas-fee wait moves on by idling the main looper for ApplyViewModel.GAS_POLL_MS, so the view
 * model's next poll runs without real waiting. One test raises the access TTL to a day, and the
 * @After sets it back to 15 minutes.
 */
package com.zenravio.exchange.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import com.zenravio.exchange.R
import com.zenravio.exchange.api.HttpPartnerApi
import com.zenravio.exchange.api.PartnerApi
import com.zenravio.exchange.ui.apply.ApplyActivity
import com.zenravio.exchange.ui.apply.ApplyViewModel
import com.zenravio.stubs.exchange.ExchangeStub
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The partner application: terms, tier, phone and code, filing, the gas-fee wait, its end, gas again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ApplyScreenTest : ScreenTest() {
    /**
     * Resets the stub's access TTL to 15 minutes after every test, including the one that sets it
     * to a day.
     */
    @After
    fun ttl() { stub.accessTtlMs = 15 * ExchangeStub.MINUTE }

    /**
     * One phone number per member; e.g. member1005 gives +821010057777.
     */
    private fun phoneOf(id: String) = "+8210" + id.takeLast(4) + "7777"

    /**
     * The i-th node that accepts text input: 0 is the phone field, and 1 is the code field, which
     * appears only after a code is sent.
     */
    private fun field(i: Int) = compose.onAllNodes(hasSetTextAction())[i]

    @Test
    fun applicationAgreesPicksATierVerifiesThePhoneFilesAndWaitsForGas() {
        val me = member(usde = 1_000_000)
        signedIn(me)
        open<ApplyActivity>()
        see("Partner terms v1")
        tap(str(R.string.apply_agree))
        // The tier labelled with 30 members is chosen; the filing checked below expects tier id 2.
        tap("${str(R.string.tier_members)} 30")
        // A space is inserted after "+82" (index 3), so the screen has to accept spaced input,
        // while the stub records the number without it.
        field(0).performTextInput(phoneOf(me).replaceRange(3, 3, " "))
        tap(str(R.string.apply_send_code))
        // Two text fields mean the code field has appeared, so a code was sent.
        compose.waitUntil(20_000) { count(hasSetTextAction()) == 2 }
        field(1).performTextInput(stub.lastPhoneCode(phoneOf(me))!!)
        tap(str(R.string.apply_verify))
        see(str(R.string.apply_verified))
        tap(str(R.string.apply_submit))
        see(str(R.string.apply_gas_waiting_body))
        // Read under stub.lock, the same lock the tests use for every read of the stub's records.
        val filed = synchronized(stub.lock) { stub.applications.last() }
        assertEquals(me to 2L, filed.member.loginId to filed.tier.id)
        stub.payApplicationGas(filed.id)
        // Idling for one poll interval lets the wait read the paid gas and show the filed popup.
        ShadowLooper.idleMainLooper(ApplyViewModel.GAS_POLL_MS, TimeUnit.MILLISECONDS)   // the wait's next read
        see(str(R.string.apply_filed_popup_body))
        tap(str(R.string.ok))
        see(str(R.string.apply_filed_line))
    }

    @Test
    fun gasThatRanOutEndsTheWaitAndAFilingUnderReviewAsksForGasAgain() {
        val me = member(usde = 1_000_000)
        // A day-long TTL keeps the session valid across the 31-minute clock jump below.
        stub.accessTtlMs = ExchangeStub.DAY
        // The filing is made through the API, so the screen opens straight into the gas-fee wait.
        val id = runBlocking {
            signIn(me)
            val api = HttpPartnerApi(http)
            val check = ok(api.sendPhoneCode(phoneOf(me)))
            ok(api.confirmPhoneCode(check.verificationId, stub.lastPhoneCode(phoneOf(me))!!))
            ok(api.apply(ok(api.terms()).version, check.verificationId, ok(api.tiers()).first().tierId!!)).applicationId
        }
        open<ApplyActivity>()
        see(str(R.string.apply_gas_waiting_body))
        // Advances the stub clock 31 minutes; the test expects the gas request to have expired by
        // then.
        stub.advanceClock(31 * ExchangeStub.MINUTE)                 // the gas request expires
        ShadowLooper.idleMainLooper(ApplyViewModel.GAS_POLL_MS, TimeUnit.MILLISECONDS)
        see(str(R.string.apply_gas_expired))
        tap(str(R.string.ok))
        see("Partner terms v1")                                     // a cancelled filing starts over

        // The stub's record is edited directly, so the screen finds a filing under review whose
        // gas was not delivered.
        synchronized(stub.lock) {                                   // an operator took it into review; its gas failed
            stub.applications.single { it.id == id }.apply { status = "PENDING"; gas!!.status = "UNDELIVERABLE" }
        }
        open<ApplyActivity>()
        see(str(R.string.apply_filed_already_heading))
        tap(str(R.string.apply_gas_again))
        // Once the gas-again button has been tapped it disappears, and the test waits for the
        // filing to go back to GAS_PENDING.
        gone(str(R.string.apply_gas_again))
        compose.waitUntil(20_000) { synchronized(stub.lock) { stub.applications.single { it.id == id }.status } == "GAS_PENDING" }
    }

    @Test
    fun aPhoneNumberTheRulesRefuseIsNeverSent() {
        val me = member()
        signedIn(me)
        open<ApplyActivity>()
        tap(str(R.string.apply_agree))
        // A local number without a leading "+" is refused on the screen before any request is
        // made.
        field(0).performTextInput("010-1234-5678")
        tap(str(R.string.apply_send_code))
        // Waits until the phone hint text appears in two nodes of the unmerged tree.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(str(R.string.apply_phone_hint)), true).fetchSemanticsNodes().size == 2 }
        assertEquals(1, count(hasSetTextAction()))                  // no code field: nothing was sent
        assertTrue(synchronized(stub.lock) { stub.phoneChecks.values.none { it.member.loginId == me } })

        // Spaces and dashes are dropped from a "+" number; each form listed next gets null: no
        // plus, a zero after the plus, brackets, sixteen digits, six digits, and the empty string.
        assertEquals("+12345678901", PartnerApi.normalisePhone("+1 234-567-8901"))
        listOf("01012345678", "+0123456789", "+1 (234) 567-8901", "+1234567890123456", "+123456", "")
            .forEach { assertNull(it, PartnerApi.normalisePhone(it)) }
    }
}
