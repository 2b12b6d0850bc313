/*
 * Checks that a halt raised on the stub server while the order screen is open shows its message on
 * that screen.
 */
package com.zenravio.exchange.ui

import android.content.Intent
import com.zenravio.exchange.ui.order.OrderActivity
import org.junit.After
import org.junit.Test

class HaltStripTest : UiTest() {
    /**
     * Lifts the halt after each test so that later tests do not start on a halted stub.
     */
    @After
    fun resume() = stub.resume()

    @Test
    fun aHaltShowsTheStripOnAScreenThatWatches() {
        signIn(member(otp = true))
        launch<OrderActivity>(Intent(app, OrderActivity::class.java))
        stub.halt(message = "Halted for the t56 check.")
        shown("Halted for the t56 check.")
    }
}
