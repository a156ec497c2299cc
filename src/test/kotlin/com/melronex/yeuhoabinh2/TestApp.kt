package com.melronex.yeuhoabinh2

import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.yeuhoabinh.gieoquetonghop.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** Starts MainActivity and chooses the tab at [index] of its chooser, as a user would. */
fun startOnTab(index: Int): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.findViewById<LinearLayout>(R.id.tabs).getChildAt(index).performClick()
    return activity
}

fun MainActivity.tab(): Fragment = supportFragmentManager.findFragmentById(R.id.container)!!

fun MainActivity.webView(): WebView = tab().requireView().findViewById(R.id.webView)

fun MainActivity.web(): ShadowWebView = shadowOf(webView())

fun MainActivity.button(): Button = tab().requireView().findViewById(R.id.buttonSubmit)

/** The html of the page last loaded by data, as the WebView shows it. */
fun MainActivity.page(): String = web().lastLoadDataWithBaseURL.data

/** The tab's result page is showing: loaded in the tab's folder, over its page, holding [parts]. */
fun assertResultPage(activity: MainActivity, tag: String, vararg parts: String) {
    val load = activity.web().lastLoadDataWithBaseURL
    assertEquals("file:///android_asset/$tag/", load.baseUrl)
    assertEquals("file:///android_asset/$tag/index.html", load.historyUrl)
    for (part in parts) assertTrue(load.data, load.data.contains(part))
    assertTrue(resultScreen)
}
