package com.zenravio.exchange.ui.common

/**
 * Decides when a popup may show: never while one is already up, and never
 * while holds are out. A popup raised at the wrong moment stays pending and
 * shows once a live screen resumes or the last hold is released.
 */
class PopupGate {
    /** A popup has been raised but has not shown yet. */
    var pending = false
        private set

    /** A popup is showing right now. */
    var up = false
        private set

    /** How many holds are out right now. */
    var holds = 0
        private set

    /**
     * A popup was raised. True when the screen beneath is live and the popup
     * should show now; otherwise it stays pending.
     */
    fun raise(screenUp: Boolean): Boolean {
        // This returns before pending is set, so a popup raised while another is showing is
        // dropped, not queued.
        if (up) return false // one is already showing
        pending = true
        return screenUp && goesUp()
    }

    /** A screen came to the front. True when the pending popup should now show. */
    fun resumed(isPopup: Boolean): Boolean = !isPopup && pending && goesUp()

    /** Hold popups off until the matching [release]. */
    fun hold() {
        holds += 1
    }

    /**
     * One hold is over. Counted, so several holds must all be released before
     * a popup may show. `resumedIsPopup` tells whether the screen in front is
     * itself a popup, or is null when none is in front. True when the pending
     * popup should now show.
     */
    fun release(resumedIsPopup: Boolean?): Boolean {
        // An unmatched release leaves holds at zero rather than banking credit against a later
        // hold.
        if (holds > 0) holds -= 1
        return resumedIsPopup != null && resumed(resumedIsPopup)
    }

    /** The popup was dismissed. */
    fun closed() {
        up = false
        pending = false
    }

    /**
     * This checks and claims in one step: setting up makes every later caller get false until
     * closed().
     */
    private fun goesUp(): Boolean {
        if (up || holds > 0) return false
        up = true
        pending = false
        return true
    }
}
