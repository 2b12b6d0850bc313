/*
 * Drives partner onboarding and organization join approval against the stub backend. Steps that an
 * operator or the payment side would take are triggered directly through stub hooks:
 * payApplicationGas, reviewPartner and confirmCharge. Each test signs in its own members, and
 * several calls switch identity by signing in again.
 */
package com.zenravio.exchange.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Partners: the application up to active collateral, and the organization's join requests. */
@RunWith(RobolectricTestRunner::class)
class PartnerApiTest : StubTest() {
    @Test
    fun applicationApprovedAndFirstChargeActivatesCollateral() = run {
        val id = member(usde = 2_000_000)
        signIn(id)
        val api = HttpPartnerApi(http)
        // The phone is built from the id's last four characters, so each member gets its own
        // number; e.g. member1005 gives +821010050000.
        val phone = "+8210" + id.takeLast(4) + "0000"
        val phoneCheck = ok(api.sendPhoneCode(phone))
        assertTrue(ok(api.confirmPhoneCode(phoneCheck.verificationId, stub.lastPhoneCode(phone)!!)).verified)
        val tier = ok(api.tiers()).first()
        // The filing takes the current terms version, the verified phone check and the first tier
        // offered; gasPending shows it is waiting on its gas fee.
        val application = ok(api.apply(ok(api.terms()).version, phoneCheck.verificationId, tier.tierId!!))
        assertTrue(application.gasPending)
        // Paying the gas and then reviewing in the stub moves the latest application to APPROVED.
        stub.payApplicationGas(application.applicationId)
        stub.reviewPartner(application.applicationId)
        assertEquals("APPROVED", ok(api.latestApplication())?.status)
        // Charging the tier's deposit and confirming that request in the stub turns the
        // collateral's partnerStatus to ACTIVE.
        stub.confirmCharge(ok(api.charge(tier.deposit)).requestId)
        assertEquals("ACTIVE", ok(api.collateral()).partnerStatus)
    }

    @Test
    fun organizationApprovesJoinRequestInManualMode() = run {
        val master = member("MASTER")
        val joiner = member()
        val org = HttpOrganizationApi(http)
        signIn(master)
        // The call returns the mode now in force, here MANUAL, so join requests are held for the
        // master.
        assertEquals(JoinApprovalMode.MANUAL, ok(org.setJoinApprovalMode(JoinApprovalMode.MANUAL)))
        val code = ok(org.organization()).referralCode!!
        // signIn replaces the session each time, so the same org and MyPage clients act as whoever
        // signed in last.
        signIn(joiner)
        assertTrue(ok(HttpMyPageApi(http).joinMaster(code)).waiting)
        signIn(master)
        // The master picks out the joiner's request by login id and approves it; the joiner is
        // then the organization's only member.
        ok(org.approveJoin(ok(org.joinRequests()).single { it.loginId == joiner }.requestId))
        assertEquals(listOf(joiner), ok(org.members()).map { it.loginId })
    }
}
