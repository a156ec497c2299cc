/*
 * Runs a three-step throw on a page built from the asset tab1/index.html, where the placeholders
 * ##1 to ##5 are replaced with strings of image tags held in rdt. The first button press draws one
 * random string from getNextDataRandom into que. Each of three presses appends one image per
 * placeholder, using the next five characters of que, and then re-renders the whole page. After
 * the third press the button label changes. The next press clears the placeholders, hides the
 * button and starts the interstitial-ad flow, and the bridge's doIt renders the entry
 * "tab1/mol/hl" followed by que.
 */
package com.melronex.yeuhoabinh2.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.resultScreen
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.melronex.yeuhoabinh2.util.Utils
import com.yeuhoabinh.gieoquetonghop.R
import java.util.Random

class Tab1Fragment : BaseFragment() {
    val TAG = "tab1"
    val pre = "$TAG/mol/"
    internal var rdt = HashMap<String, String>()
    /**
     * Step counter: 1 to 3 is the next throw to make, and 0 means all three are done, so the next
     * press leads to the result.
     */
    internal var countGieo = 1
    internal var que = ""
    companion object {
        fun newInstance(instance: Int): Tab1Fragment {
            val bundle = Bundle()
            bundle.putInt("com.yeuhoabinh.gieoquetonghop", instance)

            val tab1 = Tab1Fragment()
            tab1.arguments = bundle
            return tab1
        }
    }
    override fun callBackPress() {
        // If the WebView has history, this steps back and shows the submit button again, which the
        // result path hid. Otherwise it clears resultScreen and lets the activity handle back. It
        // runs on the UI thread because WebView and view calls must happen there.
        activity!!.runOnUiThread(Runnable {

            if (root!!.findViewById<WebView>(R.id.webView).canGoBack()) {
                root!!.findViewById<WebView>(R.id.webView).goBack()
                requireView().findViewById<Button>(R.id.buttonSubmit).visibility = View.VISIBLE
            }
            else{
                resultScreen = false
                activity!!.onBackPressed()
            }

        })
    }

    fun loadDataAssetHtml(assetFileName:String,rdt:HashMap<String,String>,){
        var dataEnd = loadHtmlFromFile(activity!!,assetFileName,rdt)
        Log.d(TAG,"end= "+dataEnd)
        if (dataEnd.length>0){
            activity!!.runOnUiThread(Runnable {
                requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL("file:///android_asset/$TAG/",dataEnd,"text/html","utf-8",null)
            })
        }
    }

    /**
     * Applies each key and value as a plain literal replace over the whole file text, in HashMap
     * iteration order. An empty map returns the file unchanged.
     */
    fun loadHtmlFromFile(context: Context,assetsFileName:String,replaceData:HashMap<String,String>):String{
        var dataRead = Utils().ReadFromfile(assetsFileName, context)
        replaceData.forEach{
            dataRead = dataRead.replace(it.key,it.value)
        }
        Log.d(TAG,"result = "+dataRead.length+"   "+dataRead)
        return dataRead
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/${TAG}/index.html"
        // All five placeholders start empty, so the first render shows the page with no images.
        rdt.put("##1","")
        rdt.put("##2","")
        rdt.put("##3","")
        rdt.put("##4","")
        rdt.put("##5","")
        loadDataAssetHtml("$TAG/index.html",rdt)
        var wai = WebAppInterface()
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(wai,"Android")
        var btn = requireView().findViewById<Button>(R.id.buttonSubmit)
        btn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A press after the third throw resets the placeholders and the label to step 1,
                // hides the button and starts the ad flow instead of throwing again.
                if (countGieo==0){
                    println("load data")
                    countGieo = 1
                    activity!!.runOnUiThread(Runnable {
                        requireView().findViewById<Button>(R.id.buttonSubmit).text = "Gieo quẻ lần $countGieo"
                        rdt.put("##1","")
                        rdt.put("##2","")
                        rdt.put("##3","")
                        rdt.put("##4","")
                        rdt.put("##5","")
                        loadDataAssetHtml("$TAG/index.html",rdt)
                    })
                    requireView().findViewById<Button>(R.id.buttonSubmit).visibility = View.GONE
                    wai.showInterstitialAds()
                    return

                }
                // A new string is drawn only at the start of a round, so all three throws of a
                // round read from the same que.
                if(countGieo==1){
                    que = getNextDataRandom()
                    println("que = $que")
                }
                println("data= ")
                println(
                    if (countGieo>1) rdt.get("##1") else "")
                // each throw uses the next 5 digits of que, one image appended per row
                rdt.put("##1",
                    (if (countGieo>1) rdt.get("##1") else "")+
                            "<img src=\"images/#.gif\">".replace("#",que.get((countGieo-1)*5+0).toString()))
                // With countGieo 2, ##1 to ##5 take the characters at indices 5 to 9 of que. For
                // example, a character 2 becomes <img src="images/2.gif">, appended after that
                // row's image from the first throw.
                rdt.put("##2",
                    (if (countGieo>1) rdt.get("##2") else "")+
                            "<img src=\"images/#.gif\">".replace("#",que.get((countGieo-1)*5+1).toString()))
                rdt.put("##3",
                    (if (countGieo>1) rdt.get("##3") else "")+
                            "<img src=\"images/#.gif\">".replace("#",que.get((countGieo-1)*5+2).toString()))
                rdt.put("##4",
                    (if (countGieo>1) rdt.get("##4") else "")+
                            "<img src=\"images/#.gif\">".replace("#",que.get((countGieo-1)*5+3).toString()))
                rdt.put("##5",
                    (if (countGieo>1) rdt.get("##5") else "")+
                            "<img src=\"images/#.gif\">".replace("#",que.get((countGieo-1)*5+4).toString()))
                rdt.forEach{
                    println("${it.key}: ${it.value}")
                }
                // Re-reads the asset file each time, so rdt must hold the full accumulated rows
                // and not only the new images.
                loadDataAssetHtml("$TAG/index.html",rdt)
                activity!!.runOnUiThread(Runnable {
                    // After the third throw the label switches and the counter goes to 0.
                    // Otherwise the counter advances and the label shows the next throw number.
                    if (countGieo==3){
                        requireView().findViewById<Button>(R.id.buttonSubmit).text = "Xem kết quả"
                        countGieo = 0
                    }
                    else{
                        countGieo++
                        requireView().findViewById<Button>(R.id.buttonSubmit).text = "Gieo quẻ lần $countGieo"

                    }
                })

            }
        })

    }
    /**
     * Picks one entry uniformly at random from the comma-separated list. The three throws read its
     * characters at indices 0 to 14.
     */
    fun getNextDataRandom():String{
        var sequence ="123111231111223,123111231123122,123221213212132,132112123121231,211232112331221,211322113221132,211322113222322,212132121323111,212232322123221,212233222232222,212322123211123,213212132111132,221311211312113,222232222312232,222322232122321,223122311123111,223222232231122,231121231212312,231122311221311,231212312121132,231212312123121,231222312221123,232112211322113,232122321232122,232213122131221,311122312123121,311123111221321,311223112223122,312111111311113,312223122231222,321112131121311,321223212221223,111131213212132,111321113231122,111323212232122,113111131111311,122131221312213,123111222312223"
        // dropLastWhile removes trailing empty items that a final comma would produce, so an empty
        // string can't be drawn.
        var list = sequence.split(",").dropLastWhile { it.isEmpty() }
        return  list[Random().nextInt(list.size)]
    }
    inner class WebAppInterface : BaseFragment.WebAppInterfaceBase(),WebviewInterface {

        /**
         * Page-side entry point: starts the base class's interstitial-ad flow without passing any
         * data.
         */
        @JavascriptInterface
        public fun submitForm() {
            showInterstitialAds()
        }
        override fun doIt() {
            var replace = HashMap<String,String>()
            // Rewrites relative image paths into absolute URLs in the tab1 assets folder.
            replace.put("src=\"images/","src=\"file:///android_asset/$TAG/images/")
            // The markers #end and #head in the loaded entry are replaced with a note block and a
            // heading block. The keys are literal text, not patterns.
            replace.put("#end","<p><span style=\"font-size:14px;\"><span style=\"color:#FF0000;\"><strong>Lưu ý</strong></span> :&nbsp;Quẻ xăm chỉ ứng nghiệm lần đầu tiên. Do đó, quý bạn cần thành tâm để có lời khuyên tốt. Trong trường hợp có việc gấp muốn xin lời Phật chỉ bảo thì có thể sử dụng công cụ xin xăm, gieo quẻ khác của chúng tôi</span></p>")
            replace.put("#head","<center><h2><font color=\"red\">KẾT QUẢ</font></h2></center><br /><center><div class=\"ketquagieoque clearfix\">")
            // The entry name joins the prefix with the drawn string, giving "tab1/mol/hl" followed
            // by que. If no throw has been made, que is still "", so the name is just
            // "tab1/mol/hl".
            var result = Config().loadFullHtml(
                activity,
                "${pre}hl$que",
                true,
                replace,
                null,TAG)
            loadDataWebView(TAG, result)
        }

    }


}
