/*
 * Tests the OTP enrollment screen. The first test registers, checks that the shown and copied
 * secret match the stub's secret for the member, and confirms with a code from the stub. A fresh
 * login must then report that OTP is required. The second test taps the button that opens an
 * authenticator app and expects the toast for a missing app. The helpers find buttons and fields
 * by their label text.
 */
package com.zenravio.exchange.ui

import android.content.ClipboardManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zenravio.exchange.R
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.ui.otp.OtpEnrollActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class OtpEnrollTest : UiTest() {
    /**
     * Waits for compose to go idle so the first screen state has drawn before any lookup.
     */
    private fun open() = launch<OtpEnrollActivity>(OtpEnrollActivity.open(app)).also { compose.waitForIdle() }
    private fun click(id: Int) = compose.onNodeWithText(s(id)).performClick()
    private fun input(id: Int, text: String) = compose.onNodeWithText(s(id)).performTextInput(text)

    @Test
    fun registersShowsAndCopiesTheSecretThenConfirmsWithACode() {
        val id = member()
        signIn(id)
        open()
        shown(s(R.string.otp_enroll_not_registered))
        click(R.string.otp_enroll_start)
        shown(s(R.string.otp_enroll_secret_label))
        // The secret the stub issued on start; the screen must show it as it is.
        val secret = stub.otpSecret(id)!!
        shown(secret)
        click(R.string.otp_enroll_copy)
        // The clipboard's first item must carry the secret exactly.
        assertEquals(secret, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        input(R.string.otp_enroll_code_label, stub.otpCode(id))
        click(R.string.otp_enroll_confirm)
        shown(s(R.string.otp_enroll_done_title))
        // Checked through a separate login, so the server and not the screen confirms that OTP is
        // now on.
        assertTrue(runBlocking { ok(HttpLoginApi().login(id, PW)).otpRequired })
    }

    @Test
    fun openingAMissingOtpAppSaysSo() {
        signIn(member())
        open()
        shown(s(R.string.otp_enroll_start))
        click(R.string.otp_enroll_start)
        shown(s(R.string.otp_enroll_open_app))
        click(R.string.otp_enroll_open_app)
        // Waits for any toast first, then checks that it is the missing-app one.
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(s(R.string.otp_app_missing), ShadowToast.getTextOfLatestToast())
    }
}
