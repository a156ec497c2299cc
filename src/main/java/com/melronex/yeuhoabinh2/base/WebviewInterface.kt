package com.melronex.yeuhoabinh2.base

/** What a tab's JavaScript interface does once the interstitial has closed. */
interface WebviewInterface {
    fun doIt()
}
