/*
 * Runs the account-facing API clients end to end against the stub backend, with a fresh member
 * from StubTest.member in each test and the real ExchangeSession behind the calls. Values a user
 * would get through another channel, such as OTP codes, emailed codes and the temporary password,
 * are read directly from the stub. Every result is unwrapped with ok or failed, so an ApiResult of
 * the other kind fails the test and prints its value.
 */
package com.zenravio.exchange.api

import com.zenravio.exchange.data.DoorKind
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.stubs.exchange.Totp
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing in and the account: login, door, OTP, recovery, sign-up, my page. */
@RunWith(RobolectricTestRunner::class)
class AccountApiTest : StubTest() {
    /**
     * Standard Base64 without line breaks, used both for the DER-encoded public key and for the
     * ECDSA signature sent to the door endpoints.
     */
    private fun b64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)

    @Test
    fun loginWithOtpOpensSessionUntilLogout() = run {
        // otp = true makes the first login stop halfway: it returns otpRequired and a ticket
        // instead of a session token.
        val id = member(otp = true)
        val api = HttpLoginApi(http)
        val first = ok(api.login(id, PW))
        assertTrue(first.otpRequired)
        // The ticket from the first step, together with the stub's current code for this member,
        // completes the login.
        val answer = ok(api.loginOtp(first.otpTicket!!, stub.otpCode(id)))
        // open stores the token, the member and the refresh key as the login screen does, so later
        // calls on http go out signed in.
        open(answer)
        assertEquals(id, ok(api.me()).loginId)
        // After logout the same me() call is refused with 401, and the test expects the stored
        // session token to be gone too.
        ok(api.logout(answer.token!!))
        assertEquals(401, failed(api.me()).status)
        assertNull(ExchangeSession.token())
    }

    @Test
    fun pinDoorRegisteredWithSignInTicketOpensWithSignedChallenge() = run {
        val id = member()
        signIn(id)
        // A P-256 key pair made in-process; the public half is registered as the door and the
        // private half signs the challenge later.
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val doors = HttpDoorApi(http)
        // The sign-in ticket kept from signIn authorises registering the door, together with the
        // PIN.
        val ticket = ExchangeSession.takeSignInTicket()!!.value
        val door = ok(doors.create(DoorKind.Pin, b64(key.public.encoded), ticket, pin = "480137"))
        assertEquals(DoorKind.Pin, ok(doors.state(door.keyHandle)).door?.kind)
        // The session is closed before the challenge, so the door login below has to open a
        // session by itself.
        ExchangeSession.close()

        val c = ok(doors.challenge(door.keyHandle))
        // The signature covers the UTF-8 bytes of the challenge payload; the nonce names the
        // challenge and the same PIN goes along with it.
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(key.private)
            update(c.payload.toByteArray(Charsets.UTF_8))
            sign()
        }
        open(ok(doors.login(c.nonce, b64(signature), pin = "480137")))
        assertEquals(id, ok(HttpLoginApi(http).me()).loginId)
    }

    @Test
    fun otpEnrolmentConfirmedWithAuthenticatorCodeThenReleased() = run {
        signIn(member())
        val otp = HttpOtpApi(http)
        val seed = ok(otp.register())
        // Codes are computed on the stub's clock (stub.now()), so they match the stub even after
        // other tests have advanced that clock.
        ok(otp.confirm(Totp.code(seed.secret, stub.now())))
        assertTrue(ok(otp.state()).registered)
        // Releasing OTP takes both the password and a fresh code; afterwards state() reports the
        // member as unregistered.
        ok(otp.release(PW, Totp.code(seed.secret, stub.now())))
        assertFalse(ok(otp.state()).registered)
    }

    @Test
    fun recoveryFindsLoginIdAndMailsTemporaryPassword() = run {
        val id = member()
        val email = "$id@example.com"
        val api = HttpRecoveryApi(http)
        // The verificationId from sendCode identifies the whole recovery and is passed to every
        // later step.
        val code = ok(api.sendCode(email)).verificationId
        ok(api.verifyCode(code, stub.lastEmailCode(email)!!))
        assertEquals(id, ok(api.findLoginId(code)))
        ok(api.temporaryPassword(code, id))
        // Signing in with the mailed temporary password sends the member to CHANGE_PASSWORD
        // instead of the usual landing screen.
        assertEquals(NextScreen.CHANGE_PASSWORD, ok(HttpLoginApi(http).login(id, stub.lastTemporaryPassword(email)!!)).nextScreen)
    }

    @Test
    fun signupWithVerifiedKycIsApprovedAndSignsIn() = run {
        // newId instead of member: the stub has no member yet, so sign-up itself must create it.
        val id = newId()
        val email = "$id@example.org"
        val api = HttpSignupApi(http)
        assertEquals(LoginIdCheck.AVAILABLE, ok(api.checkLoginId(id)))
        val code = ok(api.sendEmailCode(email)).verificationId
        ok(api.verifyEmailCode(code, stub.lastEmailCode(email)!!))
        assertNotNull(ok(api.startKyc(code)).accessToken)
        // Sets the KYC outcome for this email in the stub, so the next kycStatus call reads
        // VERIFIED.
        stub.kycResult(email, "VERIFIED")
        assertEquals(SignupKycStatus.VERIFIED, ok(api.kycStatus(code)).kyc?.status)
        assertEquals("APPROVED", ok(api.signup(SignupForm(id, PW, email, code, null))).status)
        // Once sign-up is approved the same id checks as TAKEN, and a plain login lands on
        // MY_PAGE.
        assertEquals(LoginIdCheck.TAKEN, ok(api.checkLoginId(id)))
        assertEquals(NextScreen.MY_PAGE, ok(HttpLoginApi(http).login(id, PW)).nextScreen)
    }

    @Test
    fun myPagePasswordTicketGuardsProfileAndPasswordChange() = run {
        val id = member()
        signIn(id)
        val api = HttpMyPageApi(http)
        // Without a password ticket the profile is refused; checkPassword issues the ticket that
        // both profile and changePassword then accept.
        assertEquals("password_recheck_required", failed(api.profile(null)).error)
        val ticket = ok(api.checkPassword(PW))!!.value
        assertEquals("$id@example.com", ok(api.profile(ticket)).email)
        ok(api.changePassword(PW, "N3wPassw0rd!", ticket))
        // A login with the new password that returns the member shows the change took effect.
        assertEquals(id, ok(HttpLoginApi(http).login(id, "N3wPassw0rd!")).member?.loginId)
    }
}
