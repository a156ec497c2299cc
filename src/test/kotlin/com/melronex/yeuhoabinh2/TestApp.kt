package com.melronex.yeuhoabinh2

import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.yeuhoabinh.gieoquetonghop.R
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

fun MainActivity.web(): ShadowWebView = shadowOf(tab().requireView().findViewById<WebView>(R.id.webView))

fun MainActivity.button(): Button = tab().requireView().findViewById(R.id.buttonSubmit)

/** The html of the page last loaded by data, as the WebView shows it. */
fun MainActivity.page(): String = web().lastLoadDataWithBaseURL.data
