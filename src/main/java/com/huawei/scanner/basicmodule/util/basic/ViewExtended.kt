/*
 * Sets a JitterClickFilter built with a 1000 timeout as the view's click listener. Each
 * onSingleTap it reports is forwarded to the given listener with this view as the argument.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.view.View

import app.clicks.JitterClickFilter

private const val JITTER_CLICK_FILTER_TIME_OUT = 1000L

fun View.setJitterClickFilterListener(onClickListener: View.OnClickListener) {
    this.setOnClickListener(object : JitterClickFilter(JITTER_CLICK_FILTER_TIME_OUT) {
        override fun onSingleTap() {
            onClickListener.onClick(this@setJitterClickFilterListener)
        }
    })
}
