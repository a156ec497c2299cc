/*
 * Shows the form page from the tab4 assets folder in a WebView and turns a submitted birth date
 * and sex into a result page. The page calls submitForm through the JavaScript name Android.
 * submitForm stores the four strings and shows an interstitial ad. doIt then reads those stored
 * strings, so submitForm must run first. doIt computes a season index and a colour index, builds a
 * summary block, and loads the page that Config builds from a key made of both indices.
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

class Tab4Fragment : BaseFragment(){
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        // urlCurrent is a package-level variable, so each tab that creates its view overwrites it
        // with its own asset page.
        urlCurrent = "file:///android_asset/${TAG}/index.html"
        requireView().findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(),"Android")
    }
    inner class WebAppInterface:WebAppInterfaceBase(),WebviewInterface{
        var day="";var month="";var year="";var sex="";
        @JavascriptInterface
        fun submitForm(day:String,month:String,year:String,sex:String) {
            this.day=day
            this.month=month
            this.year=year
            this.sex=sex
            showInterstitialAds()
        }
        override fun doIt() {


            // toInt throws NumberFormatException on empty or non-numeric text, so the page must
            // send digits.
            val dayInt=day.toInt()
            val monthInt=month.toInt()
            val yearInt=year.toInt()
            val mua = getMua(dayInt,monthInt)
            // Both arrays are indexed by mua, so they must keep the same season order as getMua's
            // results.
            val seasons=arrayOf("Đông","Xuân","Hạ","Thu")
            val mua_san=arrayOf("mùa Đông: (sinh từ ngày mùng 8-11 đến ngày mùng 3-2)",
                                "mùa Xuân: (sinh từ ngày mùng 4-2 đến ngày mùng 5-5)",
                                "mùa Hạ: (sinh từ ngày mùng 6-5 đến ngày mùng 8-7)",
                                "mùa Thu: (sinh từ ngày mùng 9-7 đến ngày mùng 7-11)")
            val chiSoMau = getChiSoMau(yearInt, sex)
            println("chiSoMau = $chiSoMau")

            var part = """<font face="Arial" size="2">
       - Năm sinh: $year<br>

       - Ngày sinh: ngày $day tháng $month, vào mùa ${seasons[mua]}<br>
       - Giới tính: $sex<br>
       - Chỉ số màu sắc: $chiSoMau<br><br>
	 - Bảng màu sơn áp dụng cho chủ nhà sinh vào ${mua_san[mua]}<br><br>
	 
	 </font>"""
            val map= hashMapOf<String,String>()
                map.put("###1",part)
                map.put("#head",""" <center><h1>
KẾT QUẢ</h1></center>""")
            // Colour index 5 and season 2 give the key "tab4/mol/hl52". The colour is always one
            // digit and the season is 0..3, so no two pairs share a key.
            val fullHtml = Config().loadFullHtml(activity,"${pre}hl$chiSoMau$mua",true,map,null,TAG)

            loadDataWebView(TAG,fullHtml)
        }

    }
    // Season index of a birth date: 0 winter, 1 spring, 2 summer, 3 autumn; -1 for an unknown month
    fun getMua(day:Int,month:Int):Int {
        when(month){
            1-> return 0
            2->{
                if(day<=3) return 0
                else return 1
            }
            3->return 1
            4->return 1
            5->{
                if(day<=5) return 1
                else return 2
            }
            6->return 2
            7->{
                if(day<=8) return 2
                else return 3
            }
            8->return 3
            9->return 3
            10->return 3
            11->{
                if(day<=7) return 3
                else return 0
            }
            12->{
                return 0
            }
        }
        return -1
    }
    // Colour index 1..9 from the birth year, counted differently for "nam" (male) and others
    fun getChiSoMau(year:Int,sex:String):Int {
        // Example with 1990 % 9 = 1: for "nam", 11 - 1 = 10, which is above 9, so the result is 1.
        // For any other value, 1 + 4 = 5. In both branches, subtracting 9 folds 10, 11 and 12 back
        // to 1, 2 and 3.
        var result = year %9
        // The comparison ignores case. Any other text, including an empty string, takes the else
        // branch.
        if(sex.lowercase() =="nam") {
            result = 11 -result
            result = if (result>9) result-9 else result
        } else {
            result += 4
            result = if (result>9) result-9 else result
        }

        return result
    }

    /**
     * TAG names the asset folder and is also passed to loadFullHtml and loadDataWebView. pre
     * prefixes every result key.
     */
    val TAG = "tab4"
    val pre=TAG+"/mol/"
    companion object {
        fun newInstance(instance: Int): Tab4Fragment {

            val args = Bundle()
            args.putInt("com.yeuhoabinh.gieoquetonghop", instance)

            val fragment = Tab4Fragment()
            fragment.arguments = args

            return fragment
        }
    }
}
