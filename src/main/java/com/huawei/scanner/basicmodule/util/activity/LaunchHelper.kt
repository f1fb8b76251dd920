/*
 * Decides whether a launch intent is acceptable by reading the source query parameter of its data
 * URI; only the exact value taobao is rejected.
 */
package com.huawei.scanner.basicmodule.util.activity

import android.content.Intent
import app.log.Logger

/**
 * 启动者校验
 *
 */
object LaunchHelper {
    private const val TAO_BAO = "taobao"
    private const val LAUNCH_SOURCE = "source"
    private const val TAG = "LaunchHelper"
    private const val EMPTY_STRING = ""

    /**
     * 校验是否合法启动
     *
     * @param intent 启动信息
     */
    fun isLegallyLaunch(intent: Intent?): Boolean {
        // Stays null when the intent or its data is null, or when getQueryParameter throws.
        var launchSource: String? = null
        if (intent != null) {
            val uri = intent.data
            if (uri != null) {
                // An opaque URI such as mailto:x has no query part, and getQueryParameter would
                // throw, so the source is treated as empty.
                if (uri.isOpaque) {
                    Logger.error(TAG, "This isn't a hierarchical URI.")
                    launchSource = EMPTY_STRING
                } else {
                    try {
                        launchSource = uri.getQueryParameter(LAUNCH_SOURCE)
                    } catch (exception: UnsupportedOperationException) {
                        Logger.error(TAG, "get launch source error")
                    }
                }
            }
        }
        Logger.logInfo(TAG, "launchSource: $launchSource")
        return launchSource == null || launchSource.isEmpty() || launchSource != TAO_BAO
    }
}
