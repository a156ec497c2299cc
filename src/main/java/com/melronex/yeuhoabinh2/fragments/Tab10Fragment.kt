/*
 * Shows a bundled HTML form from the assets folder in this fragment's WebView and exposes a
 * JavaScript bridge to it under the name "Android". When the page calls submitForm, the bridge
 * keeps the submitted string and starts the base class's interstitial-ad flow. The bridge's doIt
 * builds a page through Config().loadFullHtml from the entry "tab10/mol/hl", with no replacements,
 * and hands it to loadDataWebView.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.yeuhoabinh.gieoquetonghop.R

class Tab10Fragment : BaseFragment() {
    val TAG = "tab10"
    /**
     * With TAG "tab10", this prefix is "tab10/mol/", so doIt asks for the entry "tab10/mol/hl".
     */
    val pre = "$TAG/mol/"

    companion object {
        fun newInstance(instance: Int): Tab10Fragment {
            val bundle = Bundle()
            bundle.putInt("com.yeuhoabinh.gieoquetonghop", instance)

            val tab10 = Tab10Fragment()
            tab10.arguments = bundle
            return tab10
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        // Overwrites the shared top-level urlCurrent with this tab's page each time the view is
        // created.
        urlCurrent = "file:///android_asset/${TAG}/index.html"
        requireView().findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)

        val wai = WebAppInterface()
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(wai,"Android")
    }

    inner class WebAppInterface : BaseFragment.WebAppInterfaceBase(),WebviewInterface {
        var data =""

        @JavascriptInterface
        public fun submitForm(data:String) {
            this.data = data
            showInterstitialAds()
        }
        override fun doIt() {
                var replace = HashMap<String,String>()

                var result = Config().loadFullHtml(
                    activity,
                    "${pre}hl",
                    true,
                    replace,
                    null,TAG)
                loadDataWebView(TAG, result)
        }

    }


}
