// Stand-in for the interstitial ad service, which is not rebuilt here: it shows nothing and
// reports the ad closed at once.
package com.melronex.yeuhoabinh2.ads

import android.app.Activity

object InterstitialAd {
    fun show(activity: Activity, onClosed: () -> Unit) {
        onClosed()
    }
}
