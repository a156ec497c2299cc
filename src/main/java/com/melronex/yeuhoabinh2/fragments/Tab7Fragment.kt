/*
 * Shows the tab7 form page in a WebView. The page submits a birth year and a sex through
 * submitForm, which stores them and shows an interstitial ad. doIt later concatenates both strings
 * into a result key, asks Config for the full HTML with an empty map, and loads it into the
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

class Tab7Fragment : BaseFragment(){
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/${TAG}/index.html"
        requireView().findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(),"Android")
    }
    inner class WebAppInterface:WebAppInterfaceBase(),WebviewInterface{
        var namsinh="";var gioitinh="";
        @JavascriptInterface
        fun submitForm(namsinh:String,gioitinh:String) {
            this.namsinh=namsinh
            this.gioitinh=gioitinh
            showInterstitialAds()
        }
        override fun doIt() {
            val map= hashMapOf<String,String>()

            // Neither string is parsed or checked. For example, "1990" and "nam" give the key
            // "tab7/mol/hl1990nam".
            val fullHtml = Config().loadFullHtml(activity,"${pre}hl$namsinh$gioitinh",true,map,null,TAG)

            loadDataWebView(TAG,fullHtml)
        }

    }

    val TAG = "tab7"
    val pre=TAG+"/mol/"
    companion object {
        fun newInstance(instance: Int): Tab7Fragment {

            val args = Bundle()
            args.putInt("com.yeuhoabinh.gieoquetonghop", instance)

            val fragment = Tab7Fragment()
            fragment.arguments = args

            return fragment
        }
    }
}
