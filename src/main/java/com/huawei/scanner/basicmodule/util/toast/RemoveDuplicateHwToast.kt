/*
 * Suppresses a toast when the same text was shown less than 1500 ms ago, so repeated triggers do
 * not flood the screen. showToast (centered) and showDefaultToast (default position) share the
 * last text and time, so a message shown through one path also blocks it through the other within
 * the window. The display itself is delegated to an HwToast obtained from Koin with the context as
 * parameter.
 */
package com.huawei.scanner.basicmodule.util.toast

import android.content.Context
import android.widget.Toast
import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 去重Toast，避免刷屏逻辑
 *
 */
class RemoveDuplicateHwToast : KoinComponent {
    companion object {
        private const val TAG = "RemoveDuplicateHwToast"
    }

    /**
     * Text and time of the last toast actually shown. Suppressed calls update neither, so the 1500
     * ms window counts from the last shown toast.
     */
    private var lastToastText = ""
    private var lastToastTime: Long = 0

    /**
     * 显示默认Toast
     *
     * @param context 上下文
     * @param stringId 展示字符串Id
     */
    fun showDefaultToast(context: Context?, stringId: Int) {
        // A null context is logged here and ignored, whereas showToast ignores it silently.
        if (context == null) {
            Logger.logInfo(TAG, "showDefaultToast, context is null")
            return
        }
        showDefaultToast(context, context.getString(stringId))
    }

    /**
     * 针对系统通知仅展示推荐Toast，避免刷屏逻辑
     *
     * @param context 上下文
     * @param stringId 展示字符串Id
     */
    fun showToast(context: Context?, stringId: Int) {
        if (context == null) {
            return
        }
        showToast(context, context.getString(stringId))
    }

    /**
     * 针对系统通知仅展示推荐Toast，避免刷屏逻辑
     *
     * @param context 上下文
     * @param message 展示字符串
     */
    fun showToast(context: Context?, message: String) {
        if (context == null) {
            return
        }
        val curTime = System.currentTimeMillis()
        // Example: "A" at t=0 shows, "A" at t=1000 is ignored and "A" at t=1600 shows again, while
        // "B" at t=1000 would show at once and restart the window.
        if (message == lastToastText && (curTime - lastToastTime) < 1500) {
            Logger.logInfo(TAG, "same textId toast too frequently, ignore")
            return
        }
        lastToastText = message
        lastToastTime = curTime
        // Resolved lazily through Koin with the current context when showTip first reads it.
        val hwToast: HwToast by inject {
            parametersOf(context)
        }
        hwToast.showTip(message, Toast.LENGTH_SHORT)
    }

    /**
     * 显示默认Toast-去重
     *
     * @param context 上下文
     * @param toastText Toast文字
     */
    private fun showDefaultToast(context: Context, toastText: String) {
        val curTime = System.currentTimeMillis()
        if (lastToastText == toastText && (curTime - lastToastTime) < 1500) {
            Logger.logInfo(TAG, "same textId toast too frequently, ignore")
            return
        }
        lastToastText = toastText
        lastToastTime = curTime
        val hwToast: HwToast by inject {
            parametersOf(context)
        }
        hwToast.showTipDefault(toastText, Toast.LENGTH_SHORT)
    }
}
