/*
 * Checks that MainActivity builds one chooser button per tab name and opens tab 1 at start.
 * Clicking each button must put the matching fragment class in the container, pass the tab's
 * number and set urlCurrent.
 */
package com.melronex.yeuhoabinh2

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.melronex.yeuhoabinh2.fragments.*
import com.yeuhoabinh.gieoquetonghop.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnTab1AndChoosesEachTab() {
        // setup() runs the lifecycle with no saved state, so onCreate shows the first tab.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chooser = activity.findViewById<LinearLayout>(R.id.tabs)
        // There are eight tab names, one button each.
        assertEquals(8, chooser.childCount)
        assertEquals("Xin xăm", (chooser.getChildAt(0) as Button).text)
        assertTrue(activity.tab() is Tab1Fragment)
        val expected = listOf(
            Tab1Fragment::class, Tab2Fragment::class, Tab3Fragment::class, Tab4Fragment::class,
            Tab5Fragment::class, Tab6Fragment::class, Tab7Fragment::class, Tab10Fragment::class
        )
        val names = listOf("tab1", "tab2", "tab3", "tab4", "tab5", "tab6", "tab7", "tab10")
        for (i in 0 until 8) {
            chooser.getChildAt(i).performClick()
            val tab = activity.tab()
            assertEquals(expected[i], tab::class)
            // The argument carries the tab's number, not its index: index 7 gives 10.
            assertEquals(names[i].removePrefix("tab").toInt(), tab.requireArguments().getInt("com.yeuhoabinh.gieoquetonghop"))
            // urlCurrent is global and holds the page of the last tab chosen.
            assertEquals("file:///android_asset/${names[i]}/index.html", urlCurrent)
            // Only the casting tabs (1-3) use the button; the others show none.
            assertEquals(if (i < 3) View.VISIBLE else View.GONE, activity.button().visibility)
        }
    }
}
