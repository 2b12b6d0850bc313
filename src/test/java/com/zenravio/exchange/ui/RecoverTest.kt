/*
 * Drives the recovery screen through its paths: finding the login id by an emailed code, issuing a
 * temporary password by an emailed code, getting a fresh code after the first one's time runs out,
 * and closing with back. Each test creates a member, opens RecoverActivity and fills fields found
 * by their label text. It then uses sendCode to press a send button and poll the stub's mailbox,
 * keyed by the member id at example.com, for the code it confirms.
 */
package com.zenravio.exchange.ui

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.recover.RecoverActivity
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RecoverTest : UiTest() {
    /**
     * Waiting for idle lets the first composition finish, so the label lookups that follow find
     * their nodes.
     */
    private fun open() = launch<RecoverActivity>(Intent(app, RecoverActivity::class.java)).also { compose.waitForIdle() }
    private fun click(id: Int) = compose.onNodeWithText(s(id)).performClick()
    private fun input(id: Int, text: String) = compose.onNodeWithText(s(id)).performTextInput(text)

    /** Sends the code to [email] and waits for the mail; returns it. */
    private fun sendCode(email: String, before: String? = null, button: Int = R.string.recover_send): String {
        click(button)
        var code: String? = null
        // Comparing with before matters on resend: the first code is still the last mail for that
        // address, so without it the loop would return the old code at once. A null before accepts
        // any code.
        until { code = stub.lastEmailCode(email); code != null && code != before }
        // Also waits for the screen's own sent notice, so confirm never types into a form still
        // busy with the send.
        shown(s(R.string.recover_code_sent))
        return code!!
    }

    private fun confirm(code: String) {
        input(R.string.recover_code, code)
        click(R.string.recover_confirm)
    }

    @Test
    fun findsTheLoginIdByEmailCode() {
        val id = member()
        open()
        // Picks the find-id path; the password path below also asks for the user id.
        click(R.string.recover_pick_id)
        input(R.string.recover_email, "$id@example.com")
        confirm(sendCode("$id@example.com"))
        shown(s(R.string.recover_found_title))
        shown(id)
    }

    @Test
    fun issuesATemporaryPasswordByEmailCode() {
        val id = member()
        open()
        click(R.string.recover_pick_pw)
        input(R.string.recover_email, "$id@example.com")
        input(R.string.recover_user_id, id)
        confirm(sendCode("$id@example.com"))
        shown(s(R.string.recover_issued_title))
        // The temporary password is checked at the stub's mailbox, not on screen.
        assertNotNull(stub.lastTemporaryPassword("$id@example.com"))
    }

    @Test
    fun anExpiredCodeAsksForANewOneWhichIsSent() {
        val id = member()
        open()
        // No path is picked, so the test relies on the screen's default path, which the found
        // title at the end shows to be find-id.
        input(R.string.recover_email, "$id@example.com")
        val first = sendCode("$id@example.com")
        // Moving the main looper 11 minutes ahead runs the screen's timers past the code's limit.
        // The compose clock step then lets a frame draw the time-over text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))
        compose.mainClock.advanceTimeBy(1_000)
        shown(s(R.string.recover_time_over))
        // Sends through the resend button and passes the first code as before, so only the newly
        // mailed code is confirmed.
        confirm(sendCode("$id@example.com", before = first, button = R.string.recover_resend))
        shown(s(R.string.recover_found_title))
    }

    @Test
    fun backClosesTheScreen() {
        val scenario = open()
        click(R.string.recover_back)
        // Finishing happens after the click is handled, so it is polled before being asserted.
        until { activityOf(scenario).isFinishing }
        assertTrue(activityOf(scenario).isFinishing)
    }
}
