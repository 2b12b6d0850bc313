/*
 * Tests the door screen shown when a saved sign-in is reopened: PIN, OTP code and fingerprint
 * doors. It also covers deleting a digit, the forgot-PIN and ID-and-password ways out, a wrong
 * PIN, and a suspended account. open() waits until the keypad takes input. assertSignedIn waits
 * for a session token and checks that the next screen is not login. Tests that should not sign in
 * check that no token was stored and, where relevant, that the saved door still loads.
 */
package com.zenravio.exchange.ui

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zenravio.exchange.R
import com.zenravio.exchange.data.DoorKind
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PhoneDoors
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.pin.PinActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PinTest : UiTest() {
    /**
     * Each digit is tapped on the keypad key whose label is that digit.
     */
    private fun type(digits: String) = digits.forEach { compose.onNodeWithText(it.toString()).performClick() }

    /** Opens the door screen and waits until its keys take input (the OTP door first tries its auto-fill). */
    private fun open() = launch<PinActivity>(PinActivity.unlock(app)).also {
        // Ready when key 1 is enabled, or when the Activity is resumed and no key 1 is shown at
        // all, as when a door draws no keypad.
        until { runCatching { compose.onNodeWithText("1").assertIsEnabled() }.isSuccess || it.state == androidx.lifecycle.Lifecycle.State.RESUMED && compose.onAllNodesWithText("1").fetchSemanticsNodes().isEmpty() }
    }

    private fun assertSignedIn() {
        until { ExchangeSession.token() != null }
        val next = nextUntil()
        // Only checks that the next screen is not login, so any screen after the door passes.
        assertNotEquals(LoginActivity::class.java.name, next.component?.className)
    }

    @Test
    fun pinUnlocksAndOpensTheNextScreen() {
        door(member(), DoorKind.Pin, pin = "135790")
        // With a PIN door saved and no session yet, the app should show the door on opening.
        assertTrue(PinActivity.shouldUnlock())
        open()
        compose.onNodeWithText(s(R.string.pin_enter_title)).assertExists()
        type("135790")
        assertSignedIn()
    }

    @Test
    fun otpCodeUnlocks() {
        val id = member(otp = true)
        door(id, DoorKind.Otp, code = stub.otpCode(id))
        open()
        type(stub.otpCode(id))
        assertSignedIn()
    }

    /** The shadow prompt returns no CryptoObject, so only the sheet and its closing reach the screen here. */
    @Test
    fun fingerprintOpensTheSystemSheetOverAChallenge() {
        door(member(), DoorKind.Biometric)
        val bio = app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        // The shadow BiometricManager must report that it can authenticate, or the fingerprint
        // button would not reach the prompt.
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(bio).setCanAuthenticate(true)
        open()
        compose.onNodeWithContentDescription(s(R.string.pin_use_fingerprint)).performClick()
        until { org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Ends the open prompt with the lockout error, which the screen must show as its own
        // lockout line.
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked")
        shown(s(R.string.bio_locked_out))
        assertNull(ExchangeSession.token())
    }

    @Test
    fun deleteDropsTheLastDigit() {
        door(member(), DoorKind.Pin, pin = "135790")
        open()
        type("139")
        compose.onNodeWithContentDescription(s(R.string.pin_delete)).performClick()
        // 139 with the last digit deleted leaves 13, and 13 + 5790 gives the saved 135790.
        type("5790")
        assertSignedIn()
    }

    @Test
    fun forgotPinClearsTheDoorAndGoesToLogin() {
        door(member(), DoorKind.Pin, pin = "135790")
        open()
        compose.onNodeWithText(s(R.string.pin_forgot)).performClick()
        assertEquals(LoginActivity::class.java.name, nextUntil().component?.className)
        // The saved door must be gone from the store.
        assertNull(PhoneDoors.store!!.load())
        // None of the test keystore's keys may still exist in the door keyring.
        assertTrue(PhoneDoors.keyring!!.let { k -> stubs.keystore.TestKeyStore.keys.keys.none { k.exists(it) } })
    }

    @Test
    fun idAndPasswordKeepsTheDoorAndSkipsItThisProcess() {
        val id = member(otp = true)
        door(id, DoorKind.Otp, code = stub.otpCode(id))
        open()
        compose.onNodeWithText(s(R.string.door_use_id_password)).performClick()
        assertEquals(LoginActivity::class.java.name, nextUntil().component?.className)
        assertNotNull(PhoneDoors.store!!.load())
        // Leaving for ID and password keeps the saved door but marks it skipped, so the door is
        // not shown again in this process.
        assertTrue(PhoneDoors.skippedThisProcess && !PinActivity.shouldUnlock())
    }

    @Test
    fun wrongPinShowsTheServerLineAndKeepsTheDoor() {
        door(member(), DoorKind.Pin, pin = "135790")
        open()
        type("246801")
        // Waits for any text containing left, in any case, as the server's line about tries
        // remaining.
        until { compose.onAllNodes(androidx.compose.ui.test.hasText("left", substring = true, ignoreCase = true)).fetchSemanticsNodes().isNotEmpty() }
        assertNull(ExchangeSession.token())
        // A wrong PIN must not remove the saved door.
        assertNotNull(PhoneDoors.store!!.load())
    }

    @Test
    fun suspendedAccountShowsThePopupOverTheDoor() {
        val id = member()
        door(id, DoorKind.Pin, pin = "135790")
        stub.setSuspended(id)
        open()
        type("135790")
        // The suspension popup shows over the door even though the PIN is right, and no session is
        // kept.
        shown(s(R.string.suspended_title))
        assertNull(ExchangeSession.token())
    }
}
