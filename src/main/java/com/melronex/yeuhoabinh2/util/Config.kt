package com.melronex.yeuhoabinh2.util

import android.content.Context
import android.util.Log

class Config {
    /**
     * Reads the asset [fileName], replaces each key of [replace] by its value and, with [fullPage],
     * wraps it into a whole page whose head holds [head], if any.
     */
    fun loadFullHtml(
        context: Context?,
        fileName: String,
        fullPage: Boolean,
        replace: HashMap<String, String>,
        head: String?,
        tag: String
    ): String {
        var html = Utils().ReadFromfile(fileName, context!!)
        for ((key, value) in replace) html = html.replace(key, value)
        Log.d(tag, "$fileName: ${html.length}")
        if (!fullPage) return html
        return "<html><head><meta charset=\"utf-8\">${head ?: ""}</head><body>$html</body></html>"
    }
}
