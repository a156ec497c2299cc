package com.melronex.yeuhoabinh2

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.fragments.*
import com.yeuhoabinh.gieoquetonghop.R

/** The page the current tab shows, and the history URL of its result pages. */
var urlCurrent = ""
/** True while a tab's result page is showing: Back then goes to the tab. */
var resultScreen = false

class MainActivity : FragmentActivity() {
    /** The tabs' numbers, in the order of the chooser */
    private val numbers = listOf(1, 2, 3, 4, 5, 6, 7, 10)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val chooser = findViewById<LinearLayout>(R.id.tabs)
        resources.getStringArray(R.array.tab_names).forEachIndexed { i, name ->
            chooser.addView(Button(this).apply {
                text = name
                setOnClickListener { showTab(i) }
            })
        }
        if (savedInstanceState == null) showTab(0)
    }

    fun showTab(index: Int) {
        resultScreen = false
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, newTab(numbers[index]))
            .commitNow()
    }

    private fun newTab(n: Int): Fragment = when (n) {
        1 -> Tab1Fragment.newInstance(n)
        2 -> Tab2Fragment.newInstance(n)
        3 -> Tab3Fragment.newInstance(n)
        4 -> Tab4Fragment.newInstance(n)
        5 -> Tab5Fragment.newInstance(n)
        6 -> Tab6Fragment.newInstance(n)
        7 -> Tab7Fragment.newInstance(n)
        else -> Tab10Fragment.newInstance(n)
    }

    override fun onBackPressed() {
        val tab = supportFragmentManager.findFragmentById(R.id.container)
        if (resultScreen && tab is BaseFragment) tab.callBackPress() else super.onBackPressed()
    }
}
