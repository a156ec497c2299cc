/*
 * Shows the tab5 form page in a WebView. The page submits three measurements through submitForm,
 * which stores them as raw strings and shows an interstitial ad. doIt later joins those strings
 * into a result key, asks Config for the full HTML with a fixed heading, and loads it into the
 * WebView.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.util.Config
import com.yeuhoabinh.gieoquetonghop.R

class Tab5Fragment : BaseFragment(){
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/${TAG}/index.html"
        requireView().findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(),"Android")
    }
    inner class WebAppInterface:WebAppInterfaceBase(),WebviewInterface{
        var rong="";var dai="";var cao="";
        @JavascriptInterface
        fun submitForm(rong:String,dai:String,cao:String) {
            this.rong=rong
            this.dai=dai
            this.cao=cao
            showInterstitialAds()
        }
        override fun doIt() {
            val map= hashMapOf<String,String>()
            map.put("#head",""" <center><h1>
KẾT QUẢ</h1></center>""")

            // The three strings are joined as typed, with no separator and no parsing. For
            // example, "3", "4" and "2" give the key "tab5/mol/hl342".
            val fullHtml = Config().loadFullHtml(activity,"${pre}hl$rong$dai$cao",true,map,null,TAG)

            loadDataWebView(TAG,fullHtml)
        }

    }

    /**
     * TAG names both the asset folder and the prefix of every result key.
     */
    val TAG = "tab5"
    val pre=TAG+"/mol/"
    companion object {
        fun newInstance(instance: Int): Tab5Fragment {

            val args = Bundle()
            args.putInt("com.yeuhoabinh.gieoquetonghop", instance)

            val fragment = Tab5Fragment()
            fragment.arguments = args

            return fragment
        }
    }
}
