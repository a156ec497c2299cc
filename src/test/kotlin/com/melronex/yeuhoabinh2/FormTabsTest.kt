/*
 * Checks the form tabs by calling their JavaScript interface objects directly, as their pages
 * would through window.Android, and then reading the result page with assertResultPage. Further
 * tests call the tabs' helper functions for seasons, colour index and zodiac signs. They also
 * check that each value those helpers or the pages' select lists can produce has a matching asset
 * under the tab's mol folder. Each test starts its own activity with startOnTab.
 */
package com.melronex.yeuhoabinh2

import com.melronex.yeuhoabinh2.fragments.*
import com.melronex.yeuhoabinh2.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormTabsTest {
    /** The tab's JavaScript interface, as its page sees window.Android. */
    private inline fun <reified T> MainActivity.android(): T = web().getJavascriptInterface("Android") as T

    @Test
    fun tab4PaintColoursThenBackToTheForm() {
        val activity = startOnTab(3)
        // Form tabs first load their page by URL, not as data.
        assertEquals("file:///android_asset/tab4/index.html", activity.web().lastLoadedUrl)
        // The arguments are day, month, year and sex.
        activity.android<Tab4Fragment.WebAppInterface>().submitForm("15", "3", "1990", "nam")
        // 15/3 is spring, so the season is 1. The colour is 11 - 1990 % 9 = 10, brought into range
        // as 1.
        assertResultPage(activity, "tab4", "Chỉ số màu 1, mùa Xuân", "KẾT QUẢ",
            "Năm sinh: 1990", "ngày 15 tháng 3, vào mùa Xuân", "Giới tính: nam", "Chỉ số màu sắc: 1")
        // The file's ###1 placeholder must be replaced in the result.
        assertTrue(!activity.page().contains("###1"))
        // The form and then the result go into the fake history, so Back can step to the form.
        activity.web().pushEntryToHistory("file:///android_asset/tab4/index.html")
        activity.web().pushEntryToHistory("result")
        activity.onBackPressed()
        assertEquals("file:///android_asset/tab4/index.html", activity.webView().originalUrl)
    }

    @Test
    fun tab5HouseSize() {
        val activity = startOnTab(4)
        activity.android<Tab5Fragment.WebAppInterface>().submitForm("4", "8", "3")
        assertResultPage(activity, "tab5", "KẾT QUẢ", "Rộng 4 m, dài 8 m, cao 3 m")
    }

    @Test
    fun tab6ZodiacSignAndADateThatIsNoSign() {
        val activity = startOnTab(5)
        activity.android<Tab6Fragment.WebAppInterface>().submitForm("25", "12", "nam")
        // 25/12 falls in the sign starting 22/12.
        assertResultPage(activity, "tab6", "Cung maket, Nam")
        activity.android<Tab6Fragment.WebAppInterface>().submitForm("30", "2", "nu")
        // An impossible date gives a full page with an empty body.
        assertResultPage(activity, "tab6", "<body></body>")
        // An empty day or a month that is no number is no sign either, and the app goes on.
        activity.android<Tab6Fragment.WebAppInterface>().submitForm("", "x", "nam")
        assertResultPage(activity, "tab6", "<body></body>")
        // The tab is still in place, so the bad input did not crash the activity.
        assertTrue(activity.tab() is Tab6Fragment)
    }

    @Test
    fun tab7YearOfBirth() {
        val activity = startOnTab(6)
        activity.android<Tab7Fragment.WebAppInterface>().submitForm("1989", "nu")
        assertResultPage(activity, "tab7", "Năm sinh 1989, Nữ")
    }

    @Test
    fun tab10OneQuestion() {
        val activity = startOnTab(7)
        activity.android<Tab10Fragment.WebAppInterface>().submitForm("Năm nay có tốt không?")
        assertResultPage(activity, "tab10", "Kết quả câu hỏi")
    }

    @Test
    fun tab4SeasonBoundariesAndColourIndex() {
        val tab = startOnTab(3).tab() as Tab4Fragment
        // The last day of one season and the first of the next: winter 0, spring 1, summer 2, autumn 3.
        val edges = listOf(Triple(3, 2, 0), Triple(4, 2, 1), Triple(5, 5, 1), Triple(6, 5, 2),
            Triple(8, 7, 2), Triple(9, 7, 3), Triple(7, 11, 3), Triple(8, 11, 0), Triple(31, 12, 0), Triple(1, 1, 0))
        // The message names the failing date, for example "8/11".
        for ((day, month, season) in edges) assertEquals("$day/$month", season, tab.getMua(day, month))
        // A month out of range gives -1.
        assertEquals(-1, tab.getMua(1, 13))
        // Male: 11 - year % 9, female: year % 9 + 4, each brought into 1..9.
        assertEquals(listOf(1, 2, 9, 3), listOf(1990, 1989, 1991, 1997).map { tab.getChiSoMau(it, "nam") })
        // Worked example: 1997 female is 8 + 4 = 12, brought into range as 3.
        assertEquals(listOf(5, 4, 6, 3), listOf(1990, 1989, 1991, 1997).map { tab.getChiSoMau(it, "nu") })
        for (colour in 1..9) for (season in 0..3)
            // Each of the 36 colour and season pairs needs a file holding the placeholder, for
            // example hl12 for colour 1 in summer.
            assertTrue(Utils().ReadFromfile("tab4/mol/hl$colour$season", tab.requireContext()).contains("###1"))
    }

    @Test
    fun tab6SignBoundariesAndTheirFiles() {
        val tab = startOnTab(5).tab() as Tab6Fragment
        // The first day of each sign; the day before belongs to the sign before it.
        val starts = listOf(22 to 12 to "maket", 20 to 1 to "baobinh", 18 to 2 to "songngu",
            20 to 3 to "bachduong", 20 to 4 to "kimnguu", 21 to 5 to "songtu", 21 to 6 to "cugiai",
            23 to 7 to "sutu", 23 to 8 to "xunu", 23 to 9 to "thienbinh", 23 to 10 to "bocap", 22 to 11 to "nhanma")
        // Each entry is ((day, month), sign).
        starts.forEachIndexed { i, (date, sign) ->
            assertEquals(sign, tab.getZodiacVi(date.first, date.second))
            // (i + 11) % 12 wraps to the previous sign, so 21/12 gives nhanma.
            assertEquals(starts[(i + 11) % 12].second, tab.getZodiacVi(date.first - 1, date.second))
            for (sex in listOf("nam", "nu"))
                assertTrue(Utils().ReadFromfile("tab6/mol/hl$sign$sex", tab.requireContext()).isNotEmpty())
        }
        assertNull(tab.getZodiacVi(30, 2))
        assertNull(tab.getZodiacVi(31, 4))
        // Day 0 and days past the month's end give null.
        assertNull(tab.getZodiacVi(0, 5))
    }

    @Test
    fun everyChoiceThePagesOfferHasItsResultFile() {
        val context = startOnTab(0)
        // Tab5 has three select fields and tab7 has two.
        for ((tag, fields) in listOf("tab5" to 3, "tab7" to 2)) {
            val page = Utils().ReadFromfile("$tag/index.html", context)
            // Each select's option values are kept in page order.
            val selects = page.split("<select").drop(1).map { s ->
                Regex("<option value=\"([^\"]*)\"").findAll(s.substringBefore("</select>")).map { it.groupValues[1] }.toList()
            }
            assertEquals(fields, selects.size)
            // Builds every combination in field order: [["a","b"],["1","2"]] gives a1, a2, b1, b2.
            val keys = selects.fold(listOf("")) { keys, values -> keys.flatMap { k -> values.map { k + it } } }
            // Each combination needs a non-empty file, and a failure reports the key.
            for (key in keys) assertTrue(key, Utils().ReadFromfile("$tag/mol/hl$key", context).isNotEmpty())
        }
    }
}
