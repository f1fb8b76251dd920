/*
 * Animates a TextView as loading by cycling dots, with the view's tag as the loading flag.
 * showTextLoading sets the flag, resetLoadingTag clears it, and isLoading reads it.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import android.text.TextUtils
import android.widget.TextView
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val loadingDots = arrayOf("", ".", "..", "...")

/**
 * 重置文本加载标记
 *
 */
fun TextView.resetLoadingTag() {
    tag = ""
}

/**
 * 文本是否显示加载中
 *
 */
fun TextView.isLoading(): Boolean {
    val tag = this.tag
    return tag is String && TextUtils.equals(tag, "text_loading")
}

/**
 * 扩展函数, 文本显示加载动画
 * @param uiScope uiScope
 *
 */
fun TextView.showTextLoading(uiScope: CoroutineScope) =
    uiScope.launch {
        scrollTo(0, 0)
        text = "..."
        tag = "text_loading"
        // Runs at most 40 steps of 250 ms each, about 10 seconds. The index wraps around the
        // array, so step 4 shows the first entry again.
        repeat(40) {
            val dots = loadingDots[it % loadingDots.size]
            delay(250)
            // 未加载中不做设置
            if (!isLoading()) {
                Logger.info("TextViewExt", "result has set or loading canceled, ignore!")
                return@launch
            }
            text = dots
            Logger.info("TextViewExt", "set loading text")
        }
    }
