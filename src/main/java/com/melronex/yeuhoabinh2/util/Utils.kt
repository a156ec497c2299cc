package com.melronex.yeuhoabinh2.util

import android.content.Context
import java.io.IOException

class Utils {
    /** The text (UTF-8) of an asset, or "" where it can't be read. */
    fun ReadFromfile(fileName: String, context: Context): String {
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            ""
        }
    }
}
