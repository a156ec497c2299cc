/*
 * Runs a six-cast divination screen in a WebView: each tap of the submit button reads the next
 * digit of a randomly chosen six-digit pattern and adds that cast's line to the page. The fragment
 * keeps its state in countGieo (the cast number, or 0 after the sixth), que (the pattern) and rdt
 * (placeholder to HTML). It rebuilds the page on each tap by substituting rdt into the asset
 * index.html. The tap after the sixth cast resets that state, hides the button and calls
 * showInterstitialAds, and the inner WebAppInterface's doIt loads a result page named after que.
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
import java.util.HashMap
import java.util.Random

class Tab3Fragment : BaseFragment() {
    val TAG = "tab3"
    val pre = "$TAG/mol/"
    /**
     * Maps the placeholders ##1 (the list of cast rows) and ##2 (the stack of line images) in
     * index.html to the HTML built so far; both start empty.
     */
    internal var rdt = HashMap<String, String>()
    /**
     * Values 1..6 name the next cast to make; 0 means all six are done and the next tap starts
     * over.
     */
    internal var countGieo = 1
    /**
     * Picked on cast 1 and kept until the next round's cast 1, so doIt still sees it after the
     * sixth cast.
     */
    internal var que = ""
    override fun callBackPress() {
        activity!!.runOnUiThread {
            // Going back within the WebView history shows the button again, since it is hidden
            // when a round restarts.
            if (root!!.findViewById<WebView>(R.id.webView).canGoBack()) {
                root!!.findViewById<WebView>(R.id.webView).goBack()
                requireView().findViewById<Button>(R.id.buttonSubmit).visibility =
                    View.VISIBLE
            } else {
                resultScreen = false
                activity!!.onBackPressed()

            }
        }

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/$TAG/index.html"
        rdt.put("##1", "")
        rdt.put("##2", "")
        loadDataAssetHtml("$TAG/index.html", rdt)
        val wai = WebAppInterface()
        // Exposes wai to page JavaScript as the object Android, whose submitForm is marked
        // @JavascriptInterface.
        requireView().findViewById<WebView>(R.id.webView)
            .addJavascriptInterface(wai, "Android")
        requireView().findViewById<Button>(R.id.buttonSubmit).setOnClickListener {
            if (countGieo == 0) {
                // Start a new round after the result has been shown
                countGieo = 1
                activity!!.runOnUiThread {
                    requireView().findViewById<Button>(R.id.buttonSubmit).text =
                        "Gieo quẻ lần $countGieo"
                    rdt.put("##1", "")
                    rdt.put("##2", "")
                    loadDataAssetHtml("$TAG/index.html", rdt)


                }
                requireView().findViewById<Button>(R.id.buttonSubmit).visibility = View.GONE
                wai.showInterstitialAds()
                return@setOnClickListener

            }
            // A new pattern is drawn only at the first cast, so all six casts of a round read the
            // same que.
            if (countGieo == 1) {
                que = getNextDataRandom()
                println("que = $que")
            }
            println("data= ")
            println(if (countGieo > 1) rdt["##1"] else "")
            val ril = "  <li>\n" +
                    "                                    <p>#1</p>\n" +
                    "                                    <p><img src=\"images/#2.jpg\"></p>\n" +
                    "                                    <p>#3</p>\n" +
                    "                                </li>"
            // The digit of this cast: casts 1..6 read characters 0..5 of the six-digit string, so
            // countGieo must stay within 1..6 here.
            val digit = que[countGieo - 1].toString()

            // A 0 digit gives the am image and the Âm label, and any other digit gives duong and
            // Dương; e.g. que 000100 at cast 4 reads 1 and gives duong.
            val ril1 =
                ril.replace("#2", if (digit == "0") "am" else "duong")
            val pos = mapOf<Int, String>(
                1 to "Nhất",
                2 to "Nhị",
                3 to "Tam",
                4 to "Tứ",
                5 to "Ngũ",
                6 to "Lục"
            )
            val ril2 =
                ril1.replace("#1", pos[countGieo]!!)
                    .replace("#3", if (digit == "0") "Âm" else "Dương")
            // Cast 1 discards any leftover rows and later casts append, so after cast 3 ##1 holds
            // three li items in cast order.
            rdt["##1"] = (if (countGieo > 1) rdt["##1"] else "") + ril2
            //tao dut ;lien

            rdt["##2"] = (if (countGieo > 1) rdt["##2"] else "") +
                    (" <p><img src=\"images/#.gif\"></p>\n" +
                    "                            <p></p>")
                        .replace("#", if (digit == "0") "dut" else "lien")

            rdt.forEach { println("${it.key}: ${it.value}") }
            loadDataAssetHtml("$TAG/index.html", rdt)

            // The click listener already runs on the UI thread, so this block runs at once, before
            // the listener returns.
            activity!!.runOnUiThread {
                if (countGieo == 6) {

                    requireView().findViewById<Button>(R.id.buttonSubmit).text = "Xem kết quả"
                    countGieo = 0

                } else {
                    // The receiver, including the increment in also, is evaluated before the text
                    // string, so after cast 2 countGieo becomes 3 and the button reads Gieo quẻ
                    // lần 3.
                    requireView().findViewById<Button>(R.id.buttonSubmit)
                        .also { countGieo++ }.text = "Gieo quẻ lần $countGieo"
                }
            }
        }
    }

    /**
     * Nothing is loaded when substitution yields an empty string, and the base URL lets relative
     * paths such as images/am.jpg resolve inside the tab3 asset folder.
     */
    fun loadDataAssetHtml(assetFileName: String, rdt: HashMap<String, String>) {
        val end = loadHtmlFromFile(activity!!, assetFileName, rdt)
        Log.d(TAG, "end= $end")
        if (end.length > 0) activity!!.runOnUiThread {
            requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "file:///android_asset/$TAG/",
                end, "text/html", "utf-8", null
            )
        }

    }

    fun loadHtmlFromFile(
        context: Context,
        assetsFileName: String,
        replaceData: HashMap<String, String>
    ): String {

        var result = Utils().ReadFromfile(assetsFileName, context)

        // Each key is replaced everywhere in the text; HashMap order is unspecified, which works
        // here because ##1 and ##2 do not overlap and the inserted rows contain neither.
        for ((key, value) in replaceData) result = result.replace(key, value)
        Log.d(TAG, "result = " + result.length + "   $result")
        return result
    }

    fun getNextDataRandom(): String {
        val sequence = "000100,000111,001111,011111,100000,110000,111000,111100,111110,111111,000000,000001,000011"
//        0 0 0 1 0 0
//        0 0 0 1 1 1
//        0 0 1 1 1 1
//        0 1 1 1 1 1
//        1 0 0 0 0 0
//        1 1 0 0 0 0
//        1 1 1 0 0 0
//        1 1 1 1 0 0
//        1 1 1 1 1 0
//        1 1 1 1 1 1
//        0 0 0 0 0 0
//        0 0 0 0 0 1
//        0 0 0 0 1 1
        val list = sequence.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        // Each of the 13 patterns is equally likely, and the same one can come up in consecutive
        // rounds.
        return list[Random().nextInt(list.size)]
    }

    companion object {
        fun newInstance(instance: Int): Tab3Fragment {
            val bundle = Bundle().apply {
                putInt("com.yeuhoabinh.gieoquetonghop", instance)
            }
            return Tab3Fragment().apply {
                arguments = bundle
            }
        }
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        @JavascriptInterface
        fun submitForm() {
            showInterstitialAds()
        }

        override fun doIt() {
            val replace = HashMap<String, String>()
            replace["#head"] =
                "<center><h2><font color=\"red\">KẾT QUẢ</font></h2></center><br /><center><div class=\"ketquagieoque clearfix\">"
            // These two entries turn relative css and images paths into absolute asset URLs under
            // tab3, while #head puts a red heading before the content and #end a notice after it.
            replace["href=\"css/"] =
                "href=\"file:///android_asset/" + TAG + "/css/"
            replace["src=\"images/"] =
                "src=\"file:///android_asset/" + TAG + "/images/"
            replace["#end"] =
                "<p><span style=\"font-size:14px;\"><strong><span style=\"color:#FF0000;\">Lưu ý</span></strong> : Việc gieo quẻ xin xăm chỉ nên sử dụng 1 lần/ngày để có kết quả chính xác. Ngoài ra quý vị cũng có thể dùng các công cụ xin xăm, gieo quẻ khác trong trường hợp cần thiết&nbsp;</span></p>"
            // que holds the whole pattern, so "000100" loads
            // "tab3/mol/hl000100".
            val html = Config().loadFullHtml(
                activity,
                pre + "hl" + que,
                true,
                replace,
                null,
                TAG
            )

            loadDataWebView(TAG, html)
        }

    }

}
