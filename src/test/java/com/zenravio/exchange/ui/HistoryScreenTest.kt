/*
 * Tests the member's own trade history screen, seeded with two trades of opposite sides. The first
 * test picks an earlier start day in the calendar, searches, and checks that the total of both
 * trades and then the sell-only figure are shown. The second test exports the list as .xlsx,
 * checks the saved file's name, then lowers the stub's rows per part so the export splits and
 * saves the second part. search() is the shared step that taps search and waits for the button to
 * return.
 */
package com.zenravio.exchange.ui

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.history.HistoryActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Own trade history: dates, side, search, totals, and the .xlsx export (whole, and in parts). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryScreenTest : ScreenTest() {
    /**
     * Puts the part size back after each test, because the export test lowers it to one row.
     */
    @After
    fun parts() { stub.excelPartRows = 1000 }

    @Test
    fun ownHistoryPicksAStartDaySideAndSearchesWithTotals() {
        val me = member("MASTER", usde = 1_000_000)
        val today = LocalDate.now()
        // On the 15th, back is 1 and the picked start day is the 14th; on the 1st it is 0, so the
        // picked day never falls into the previous month.
        val back = if (today.dayOfMonth > 1) 1L else 0L
        trade(me, 10_000, "SELL", back)                 // I buy 100.00
        trade(me, 20_000, "BUY", back)                  // I sell 200.00
        signedIn(me)
        open<HistoryActivity>()
        see(str(R.string.history_title_of, me))
        tap(today.toString())                           // the From button opens the calendar
        // The calendar names days as a full month name, day and year in US English, which is the
        // form this string takes.
        val day = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US).format(today.minusDays(back))
        // A day cell may carry the date as text or as a content description, so either is
        // accepted, together with a click action.
        val cell = (hasText(day, substring = true) or hasContentDescription(day, substring = true)) and hasClickAction()
        // Waits until the calendar has drawn at least one matching cell before clicking the first
        // one.
        compose.waitUntil(10_000) { count(cell) > 0 }
        compose.onAllNodes(cell)[0].performClick()
        tap(str(R.string.confirm))
        // The From button now shows the picked day in ISO form.
        see(today.minusDays(back).toString())
        search()
        // Both trades are listed, so the total shows 100.00 + 200.00 = 300.00.
        see("300.00")
        tap(str(R.string.side_sell))
        search()
        see("200.00")
        // With the sell side chosen, neither the combined total nor the 100.00 trade may remain.
        gone("300.00")
        gone("100.00")
    }

    @Test
    fun exportWritesXlsxThroughThePickerAndInPartsWhenSplit() {
        val me = member("MASTER", usde = 1_000_000)
        trade(me, 10_000)
        trade(me, 20_000, "BUY")
        signedIn(me)
        val a = open<HistoryActivity>()
        see("300.00")
        tap(str(R.string.history_download))
        // saveAs gives back the name the picker was offered and the written file; only the name is
        // used here.
        val (whole, _) = saveAs(a)
        // The ISO date with its dashes removed, so that from and to, both today, appear as two
        // eight-digit stamps.
        val day = LocalDate.now().toString().replace("-", "")
        assertEquals("sjo-trade-history_${day}_$day.xlsx", whole)          // own history: no login in the name

        // One row per part with two trades makes two parts, so a second part exists to pick.
        stub.excelPartRows = 1
        search()
        tap(str(R.string.history_download))
        see(str(R.string.excel_part_label, "2", "2", "2"))
        // index = 1 is the second part's download button in the dialog, which is why the saved
        // name must end in -part2.
        tap(str(R.string.excel_part_download), index = 1, inDialog = true)
        val (part, file) = saveAs(a)
        assertTrue(part!!.endsWith("-part2.xlsx"))
        assertTrue(file.length() > 0)
    }

    private fun search() {
        tap(str(R.string.history_search))
        // The search label is hidden while loading and comes back once the result is in, so seeing
        // it again means the search has finished.
        see(str(R.string.history_search))               // the spinner gave way: loaded
    }
}
