/*
 * Shows the tab6 form page in a WebView and maps a submitted birth day and month to a zodiac sign
 * key. submitForm stores the day, month and sex strings and shows an interstitial ad. doIt later
 * reads those strings, so submitForm must run first. doIt builds the key from the sign found by
 * getZodiacVi plus the sex text, asks Config for the full HTML with an empty replacement map, and
 * loads the result into the WebView.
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

class Tab6Fragment : BaseFragment(){
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/${TAG}/index.html"
        requireView().findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(),"Android")
    }
    inner class WebAppInterface:WebAppInterfaceBase(),WebviewInterface{
        var day="";var month="";var gioitinh="";
        @JavascriptInterface
        fun submitForm(day:String,month:String,gioitinh:String) {
            // The values are kept as raw strings. Only doIt parses them, and toIntOrNull there
            // means bad input never throws.
            this.day=day
            this.month=month
            this.gioitinh=gioitinh
            showInterstitialAds()
        }
        override fun doIt() {
            val map= hashMapOf<String,String>()

            // An empty or non-numeric day or month becomes 0, which is no sign. A null sign becomes
            // the text "null" in the key. Example: 25/12, "nam" gives "tab6/mol/hlmaketnam".
            val fullHtml = Config().loadFullHtml(activity,"${pre}hl"+getZodiacVi(day.toIntOrNull()?:0,month.toIntOrNull()?:0)+gioitinh,true,map,null,TAG)

            loadDataWebView(TAG,fullHtml)
        }

    }

    // Asset key of the zodiac sign for a birth date, or null if the date matches none
    fun getZodiacVi(day:Int,month:Int):String?{


        // when takes the first matching branch. Each range joins the end of one month with the
        // start of the next, and no two ranges overlap, so branch order does not change the
        // result. For example, 19/1 gives "maket" and 20/1 gives "baobinh". Days are checked only
        // against the listed bounds, so 30/2 matches nothing and gives null.
        val res = when{
            ((month==12 && (day>=22 && day<=31))||(month==1 && (day>=1 && day<=19))) -> "maket"
            ((month==1 && (day>=20 && day<=31))||(month==2 && (day>=1 && day<=17))) -> "baobinh"
            ((month==2 && (day>=18 && day<=29))||(month==3 && (day>=1 && day<=19))) -> "songngu"
            ((month==3 && (day>=20 && day<=31))||(month==4 && (day>=1 && day<=19))) -> "bachduong"
            ((month==4 && (day>=20 && day<=30))||(month==5 && (day>=1 && day<=20))) -> "kimnguu"
            ((month==5 && (day>=21 && day<=31))||(month==6 && (day>=1 && day<=20)))-> "songtu"
            ((month==6 && (day>=21 && day<=30))||(month==7 && (day>=1 && day<=22)))-> "cugiai"
            ((month==7 && (day>=23 && day<=31))||(month==8 && (day>=1 && day<=22)))-> "sutu"
            ((month==8 && (day>=23 && day<=31))||(month==9 && (day>=1 && day<=22)))-> "xunu"
            ((month==9 && (day>=23 && day<=30))||(month==10 && (day>=1 && day<=22)))-> "thienbinh"
            ((month==10 && (day>=23 && day<=31))||(month==11 && (day>=1 && day<=21)))-> "bocap"
            ((month==11 && (day>=22 && day<=30))||(month==12 && (day>=1 && day<=21)))-> "nhanma"
            else -> null
        }

        return res
    }
    /**
     * TAG is the asset folder. pre puts each sign key under that folder's mol directory.
     */
    val TAG = "tab6"
    val pre=TAG+"/mol/"
    companion object {
        fun newInstance(instance: Int): Tab6Fragment {

            val args = Bundle()
            args.putInt("com.yeuhoabinh.gieoquetonghop", instance)

            val fragment = Tab6Fragment()
            fragment.arguments = args

            return fragment
        }
    }
}
