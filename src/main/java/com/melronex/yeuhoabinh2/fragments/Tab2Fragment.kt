/*
 * Shows an HTML asset page in a WebView and walks the user through six button-driven steps. Each
 * step reads one digit of a randomly chosen six-digit pattern, turns it into image markup for the
 * placeholders ##1 and ##2 of index.html, and reloads the page. State shared between presses lives
 * in rdt, countGieo and que. The pattern is drawn only at step 1, so the steps must run in order.
 * After step six the counter becomes 0, and the next press resets the page and calls the bridge's
 * showInterstitialAds.
 */
package com.melronex.yeuhoabinh2.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import com.melronex.yeuhoabinh2.resultScreen
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.util.Config
import com.melronex.yeuhoabinh2.util.Utils
import com.yeuhoabinh.gieoquetonghop.R
import java.util.Random

class Tab2Fragment : BaseFragment()
{
    val TAG: String = "tab2"
    /**
     * Prefix "tab2/mol/"; doIt appends "hl" and que to it to name the result asset.
     */
    val pre: String = TAG + "/mol/"
    /**
     * Maps placeholder tokens in index.html to replacement HTML: ##1 holds the latest image trio,
     * and ##2 gathers one gif per step.
     */
    internal var rdt = HashMap<String, String>()
    /**
     * Holds the number of the next step (1..6); 0 means all six are done and the next press
     * resets.
     */
    internal var countGieo = 1
    internal var que: String = ""

    /**
     * Goes back in WebView history and shows the submit button again, which the reset press hides;
     * with no history it clears resultScreen and lets the activity handle back.
     */
    override fun callBackPress() {
        activity!!.runOnUiThread {
            if (root!!.findViewById<WebView>(R.id.webView).canGoBack()) {
                root!!.findViewById<WebView>(R.id.webView).goBack()
                val button = view!!.findViewById<Button>(R.id.buttonSubmit)
                button.visibility = View.VISIBLE
            }
            else {
                resultScreen = false
                activity!!.onBackPressed()

            }
        }
    }
     override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        initWebview()
        urlCurrent = "file:///android_asset/$TAG/index.html"

        // Blanks both placeholders, so the first load shows the page with no images.
        rdt.put("##1", "")
        rdt.put("##2", "")
        loadDataAssetHtml(TAG + "/index.html", rdt)
        val wai = WebAppInterface()

        view.findViewById<WebView>(R.id.webView).addJavascriptInterface(wai, "Android")

        view.findViewById<Button>(R.id.buttonSubmit).setOnClickListener {
            // Reset press: restores step 1 with empty placeholders, hides the button and shows the
            // ad.
            if (countGieo == 0) {
                countGieo = 1
                activity!!.runOnUiThread {
                    val button = view.findViewById<Button>(R.id.buttonSubmit)
                    button.text = "Gieo quẻ lần $countGieo"
                    rdt.put("##1", "")
                    rdt.put("##2", "")
                    loadDataAssetHtml(TAG + "/index.html", rdt)
                }
                val button = view.findViewById<Button>(R.id.buttonSubmit)
                button.visibility = View.GONE
                wai.showInterstitialAds()
                return@setOnClickListener
            }

            // A new pattern is drawn only at step 1; steps 2 to 6 read later digits of the same
            // que.
            if (countGieo == 1) {
                que = getNextDataRandom()
                println("que = $que")
            }
            print("data= ")
            var img = ""
            if (countGieo > 1) {
                img = rdt["##1"].toString()
            }
            println(img)

            // Selects the digit for this step; for que "001111" at step 3, que[2] is '1', giving
            // 1.
            val digit = que[countGieo - 1].toString().toInt()

            val dut = arrayOf(intArrayOf(0, 0, 1), intArrayOf(0, 1, 0), intArrayOf(1, 0, 0))
            val duong = arrayOf(intArrayOf(0, 1, 1), intArrayOf(1, 1, 0), intArrayOf(1, 0, 1))
            val nhay = arrayOf(intArrayOf(0, 0, 0), intArrayOf(1, 1, 1))

            val random = Random()
            var vach: IntArray? = null
            // A digit outside 0..2 leaves vach null, and the !! below then throws.
            when (digit) {
                0 -> vach = dut[random.nextInt(dut.size)]
                1 -> vach = duong[random.nextInt(duong.size)]
                2 -> vach = nhay[random.nextInt(nhay.size)]
            }
            var data1 = ""
            // Builds three img tags from the chosen row; for example [0,1,1] gives am, duong,
            // duong.
            for (item in vach!!) data1 += when (item) {
                0 -> "<img src=\"images/#.jpg\">".replace("#", "am")
                1 -> "<img src=\"images/#.jpg\">".replace("#", "duong")
                2 -> "<img src=\"images/#.jpg\">".replace("#", "nhay")
                else -> ""
            }
            // Overwritten each step, so only the newest trio is shown.
            rdt.put("##1", data1)

            val data2 = when (que[countGieo - 1].toString()) {
                "0" -> "dut"
                "1" -> "lien"
                else -> "nhay"
            }

            // Appends one gif per step; at step 1 it starts from empty, dropping the previous
            // round's gifs.
            rdt.put("##2",
                (if (countGieo > 1) rdt["##2"] else "") + (" <p><img src=\"images/#.gif\"></p>\n" +
                        "                            <p></p>").replace("#", data2)
                )

            for ((key, value) in rdt) println("$key: $value")

            loadDataAssetHtml(TAG + "/index.html", rdt)


            activity!!.runOnUiThread {
                // After step 6 the label changes and the counter drops to 0. Otherwise the
                // pre-increment makes the label show the next step, so after step 2 it reads 3.
                if (countGieo == 6) {
                    val button = view.findViewById<Button>(R.id.buttonSubmit)
                    button.text = "Xem kết quả"
                    countGieo = 0
                }
                else {
                    val button = view.findViewById<Button>(R.id.buttonSubmit)
                    button.text = "Gieo quẻ lần " + ++countGieo
                }
            }

        }

    }

    /**
     * Does nothing when the substituted page is empty. The base URL points at the tab2 asset
     * folder, so relative images/ paths resolve.
     */
    fun loadDataAssetHtml(assetFileName: String, rdt: HashMap<String, String>) {
        val dataEnd = loadHtmlFromFile(activity!!, assetFileName, rdt)
        Log.d(TAG, "end= $dataEnd")
        if (dataEnd.isNotEmpty())
        {
            activity!!.runOnUiThread { view!!.findViewById<WebView>(R.id.webView)
                .loadDataWithBaseURL("file:///android_asset/$TAG/", dataEnd, "text/html", "utf-8", null) }
        }
    }

    /**
     * Replaces every occurrence of each key in HashMap iteration order.
     */
    fun loadHtmlFromFile(context: Context, assetsFileName: String, replaceData: HashMap<String, String>): String {
        var result = Utils().ReadFromfile(assetsFileName, context)
        for ((key, value) in replaceData)
        {
            result = result.replace(key, value)
        }
        Log.d(TAG, "result = " + result.length + "   " + result)
        return result
    }


    /**
     * Returns one of 33 six-digit patterns of 0, 1 and 2, picked uniformly at random.
     */
    fun getNextDataRandom(): String {
        val sequence = "000222,001111,002222,011111,022222,100000,110000,111000,111100,111110,111111,111112,111122,111222,112222,122222,200000,211111,220000,221111,222000,222111,222200,222211,222220,222221,222222,000000,000001,000002,000011,000022,000111"
        val list = sequence.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            val random = Random()
            return list[random.nextInt(list.size)]
    }
    companion object {

        fun newInstance(instance: Int): Tab2Fragment {
            val args = Bundle()
            args.putInt("com.yeuhoabinh.gieoquetonghop", instance)
            val fragment = Tab2Fragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Page scripts reach this bridge as "Android". doIt loads the result asset named by pre, "hl"
     * and que, rewrites relative images/ and css/ paths to absolute asset URLs, replaces #head and
     * ### with header markup, and then displays the page.
     */
    inner class WebAppInterface: BaseFragment.WebAppInterfaceBase() , WebviewInterface {
        @JavascriptInterface
        fun submitForm() { showInterstitialAds() }

        override fun doIt() {
            val data = Config().loadFullHtml(activity, pre + "hl" + que, true,
                HashMap<String, String>().apply {
                    put("src=\"images/", "src=\"file:///android_asset/$TAG/images/")
                    put("href=\"css/", "href=\"file:///android_asset/$TAG/css/")
                    put("#head", "<center><h2><font color=\"red\">KẾT QUẢ</font></h2></center><br /><center><div class=\"ketquagieoque clearfix\">")
                    put("###", "</div></center>")
                }, null, TAG)
            loadDataWebView(TAG, data)
        }
    }
}
