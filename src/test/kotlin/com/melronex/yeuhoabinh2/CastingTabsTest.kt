/*
 * Drives the three casting tabs under Robolectric as a user would, clicking the submit button and
 * reading each board from the WebView's last data load. Each test starts a fresh MainActivity
 * through startOnTab and then checks the tab's que string against the board and the result page.
 * assertResultPage also requires the top-level resultScreen flag, which is shared and so carries
 * state between steps in a test.
 */
package com.melronex.yeuhoabinh2

import android.view.View
import com.melronex.yeuhoabinh2.fragments.Tab1Fragment
import com.melronex.yeuhoabinh2.fragments.Tab2Fragment
import com.melronex.yeuhoabinh2.fragments.Tab3Fragment
import com.melronex.yeuhoabinh2.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastingTabsTest {
    /**
     * Counts overlapping matches: count("aaa", "aa") is 2. A part longer than the text gives 0,
     * and an empty part makes windowed throw.
     */
    private fun count(text: String, part: String) = text.windowed(part.length).count { it == part }

    /**
     * On the result page the button is hidden, while on the boards it shows.
     */
    private fun assertResult(activity: MainActivity, tag: String, que: String) {
        assertResultPage(activity, tag, "KẾT QUẢ", "Quẻ $que")
        assertEquals(View.GONE, activity.button().visibility)
    }

    @Test
    fun tab1ThreeThrowsThenResult() {
        val activity = startOnTab(0)
        val tab = activity.tab() as Tab1Fragment
        assertEquals("Gieo quẻ lần 1", activity.button().text)
        // Each click adds one throw, so after throw n every one of the five rows holds n images.
        for (n in 1..3) {
            activity.button().performClick()
            val rows = activity.page().split("<p>").drop(1)
            assertEquals(5, rows.size)
            rows.forEachIndexed { r, row ->
                assertEquals(n, count(row, "<img"))
                // que is read throw by throw, five characters per throw. For example, throw 2, row
                // 3 is que[8].
                assertTrue(row.contains("images/${tab.que[(n - 1) * 5 + r]}.gif"))
            }
        }
        assertEquals("Xem kết quả", activity.button().text)
        activity.button().performClick()
        assertResult(activity, "tab1", tab.que)
        // The result page refers to images by absolute asset URLs, not by the relative paths the
        // boards use.
        assertTrue(activity.page().contains("src=\"file:///android_asset/tab1/images/${tab.que[0]}.gif\""))
        assertTrue(activity.page().contains("Lưu ý"))
        // Viewing the result resets the button for a new first throw.
        assertEquals("Gieo quẻ lần 1", activity.button().text)
    }

    @Test
    fun tab2SixCastsThenResult() {
        val activity = startOnTab(1)
        val tab = activity.tab() as Tab2Fragment
        for (n in 1..6) {
            activity.button().performClick()
            // The destructuring needs at least one "<div>": the coins come before it and the lines
            // after it.
            val (coins, lines) = activity.page().split("<div>")
            assertEquals(3, count(coins, ".jpg"))
            assertEquals(n, count(lines, ".gif"))
            // The coins agree with the line: one yang coin is broken, two solid, none or three moving.
            val line = when (count(coins, "duong.jpg")) { 1 -> "dut"; 2 -> "lien"; else -> "nhay" }
            // The newest line is the last one before the board's closing div, followed by an empty
            // paragraph.
            assertTrue(lines.contains(Regex("$line.gif\"></p>\\s*<p></p>\\s*</div>")))
            // que[n - 1] records the nth cast as '0', '1' or '2'.
            assertEquals(line, mapOf('0' to "dut", '1' to "lien", '2' to "nhay")[tab.que[n - 1]])
        }
        assertEquals("Xem kết quả", activity.button().text)
        activity.button().performClick()
        assertResult(activity, "tab2", tab.que)
        assertTrue(activity.page().contains("</div></center>"))
    }

    @Test
    fun tab3SixCastsThenResult() {
        val activity = startOnTab(2)
        val tab = activity.tab() as Tab3Fragment
        val names = listOf("Nhất", "Nhị", "Tam", "Tứ", "Ngũ", "Lục")
        for (n in 1..6) {
            activity.button().performClick()
            val (list, lines) = activity.page().split("<div>")
            // Each cast adds one list item, and the newest is the last.
            assertEquals(n, count(list, "<li>"))
            val yin = tab.que[n - 1] == '0'
            val item = list.split("<li>").last()
            assertTrue(item.contains(names[n - 1]))
            assertTrue(item.contains(if (yin) "images/am.jpg" else "images/duong.jpg"))
            assertTrue(item.contains(if (yin) "Âm" else "Dương"))
            // A yin cast draws a broken line and a yang cast a solid one.
            assertTrue(lines.trim().split("<p><img").last().startsWith(if (yin) " src=\"images/dut" else " src=\"images/lien"))
        }
        activity.button().performClick()
        assertResult(activity, "tab3", tab.que)
        assertTrue(activity.page().contains("Lưu ý"))
    }

    @Test
    fun backFromResultShowsTheBoardThenLeaves() {
        val activity = startOnTab(0)
        // Three throws, and then the fourth click shows the result.
        repeat(4) { activity.button().performClick() }
        // A real WebView keeps the board and the result in its history.
        activity.web().pushEntryToHistory("board")
        activity.web().pushEntryToHistory("result")
        // resultScreen is set, so Back reaches the tab's callBackPress, which steps the WebView
        // back.
        activity.onBackPressed()
        assertEquals(1, activity.web().goBackInvocations)
        assertEquals(View.VISIBLE, activity.button().visibility)
        // The second Back must clear the flag and end the activity.
        activity.onBackPressed()
        assertFalse(resultScreen)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun everyPatternEachTabDrawsHasItsResultFile() {
        val draws = listOf<Pair<Int, (MainActivity) -> String>>(
            0 to { (it.tab() as Tab1Fragment).getNextDataRandom() },
            1 to { (it.tab() as Tab2Fragment).getNextDataRandom() },
            2 to { (it.tab() as Tab3Fragment).getNextDataRandom() })
        // The number of distinct patterns expected from tabs 1, 2 and 3, in that order.
        val sizes = listOf(38, 33, 13)
        for ((index, draw) in draws) {
            val activity = startOnTab(index)
            // The test relies on 2000 draws to reach every pattern, and the set must then hold
            // exactly that many.
            val patterns = (1..2000).map { draw(activity) }.toSet()
            assertEquals(sizes[index], patterns.size)
            for (p in patterns) {
                // For example, index 0 with pattern p reads "tab1/mol/hl" + p. A missing file
                // reads as "", so the contains check fails and reports the file name.
                val file = "tab${index + 1}/mol/hl$p"
                assertTrue(file, Utils().ReadFromfile(file, activity).contains(p))
            }
        }
    }
}
