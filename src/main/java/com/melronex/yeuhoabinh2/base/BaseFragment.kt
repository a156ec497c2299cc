package com.melronex.yeuhoabinh2.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.Fragment
import com.melronex.yeuhoabinh2.ads.InterstitialAd
import com.melronex.yeuhoabinh2.resultScreen
import com.melronex.yeuhoabinh2.urlCurrent
import com.yeuhoabinh.gieoquetonghop.R

/** A tab: a WebView showing the tab's page from assets and, for the casting tabs, a button. */
open class BaseFragment : Fragment() {
    var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_tab, container, false)
        return root
    }

    override fun onStart() {
        super.onStart()
        // Only the tabs that cast with the button give it a listener; the others use their page's form.
        val button = root!!.findViewById<Button>(R.id.buttonSubmit)
        if (!button.hasOnClickListeners()) button.visibility = View.GONE
    }

    fun initWebview() {
        root!!.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
    }

    /** Shows a result page; relative paths resolve in the tab's asset folder. */
    fun loadDataWebView(tag: String, html: String) {
        root!!.findViewById<WebView>(R.id.webView)
            .loadDataWithBaseURL("file:///android_asset/$tag/", html, "text/html", "utf-8", urlCurrent)
        resultScreen = true
    }

    open fun callBackPress() {
        val webView = root!!.findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            resultScreen = false
            activity!!.onBackPressed()
        }
    }

    open inner class WebAppInterfaceBase {
        /** Shows the interstitial; when it closes, the tab's doIt() loads the result. */
        fun showInterstitialAds() {
            activity!!.runOnUiThread {
                InterstitialAd.show(activity!!) { (this as WebviewInterface).doIt() }
            }
        }
    }
}
