/*
 * Reads launch settings from the query string of an Intent's data URI. Each public boolean getter
 * passes its own key and default to getBooleanParameterWithDefaultValue. That helper combines the
 * parsed query value with the source from getLaunchSource: when "mode_from" equals "browser", a
 * missing value flips the default, and otherwise the default stands. Every reader catches
 * UnsupportedOperationException, which Uri.getQueryParameter throws for non-hierarchical URIs such
 * as "mailto:x". It logs the exception and returns null instead of failing.
 */
package com.huawei.scanner.hivisioncommon.util

import android.content.Intent
import android.net.Uri
import app.log.Logger

/**
 * 传入intent参数相关的工具类，用于获取正向传入的参数或反向传入的启动类型.
 *
 */
object IntentParametersUtil {
    /**
     * 隐藏扫描模式入口地址
     */
    const val MODE_TO_HIDE = "hide_info"

    /**
     * 反向传入的启动模式
     */
    const val LAUNCH_SOURCE = "mode_from"

    /**
     * Log tag shared by the three catch blocks below.
     */
    private const val TAG = "ModeInfoIntentUtil"

    /**
     * Value of the "mode_from" query parameter that switches getBooleanParameterWithDefaultValue
     * to inverted defaults.
     */
    const val BROWSER_SOURCE = "browser"

    const val KEY_IS_SKIP_PRODUCT_CODE = "isSkipProductCode"

    const val KEY_IS_SKIP_ISBN_CODE = "isSkipIsbnCode"

    const val KEY_IS_SKIP_ALIPAY_PROCESS = "isSkipAlipayProcess"

    const val KEY_IS_SHOW_SUGGESTION_BTN = "isShowSuggestionBtn"

    const val KEY_IS_FORCE_JUMP_BROWSER = "isForceJumpBrowser"

    const val KEY_IS_SHOW_MORE_BTN = "isShowMoreBtn"

    const val KEY_IS_SHOW_SHORTCUT_DIALOG = "isShowShortcutDialog"

    const val KEY_IS_SHOW_TOP_TIPS = "isShowTopTips"

    const val KEY_IS_SKIP_PAY_METHOD_INTERCEPTION = "isSkipPayMethodInterception"

    /**
     * 获取布尔类型参数：如果browser传值则取和默认值相反的结果，客户端传值则按传值来
     *
     * @param intent intent
     */
    fun isSkipIsbnCode(intent: Intent?): Boolean {
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_SKIP_ISBN_CODE, false)
    }

    /**
     * 获取布尔类型参数：如果browser传值则取和默认值相反的结果，客户端传值则按传值来
     *
     * @param intent intent
     */
    fun isSkipPayMethodInterception(intent: Intent?): Boolean {
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_SKIP_PAY_METHOD_INTERCEPTION, false)
    }
    /**
     * 获取布尔类型参数：如果browser传值则取和默认值相反的结果，客户端传值则按传值来
     *
     * @param intent intent
     */
    fun isSkipProductCode(intent: Intent?): Boolean {
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_SKIP_PRODUCT_CODE, false)
    }

    /**
     * 获取布尔类型参数：如果browser传值则取和默认值相反的结果，客户端传值则按传值来
     *
     * @param intent intent
     */
    fun isSkipAlipayProcess(intent: Intent?): Boolean {
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_SKIP_ALIPAY_PROCESS, false)
    }

    /**
     * 获取布尔类型参数：如果browser传值则取和默认值相反的结果，客户端传值则按传值来
     *
     * @param intent intent
     */
    fun isShowSuggestionBtn(intent: Intent?): Boolean {
        // The default is true, so a browser launch that omits the key yields false, while other
        // launches yield true.
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_SHOW_SUGGESTION_BTN, true)
    }

    fun isForceJumpBrowser(intent: Intent?): Boolean {
        // The default is false, so a browser launch without "isForceJumpBrowser" returns true.
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_FORCE_JUMP_BROWSER, false)
    }

    fun isShowMoreBtn(intent: Intent?): Boolean {
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_SHOW_MORE_BTN, true)
    }

    fun isShowShortcutDialog(intent: Intent?): Boolean {
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_SHOW_SHORTCUT_DIALOG, true)
    }

    fun isShowTopTips(intent: Intent?): Boolean {
        return getBooleanParameterWithDefaultValue(intent, KEY_IS_SHOW_TOP_TIPS, true)
    }

    /**
     * 获取布尔类型参数：如果browser传值则取和默认值相反的结果，客户端传值则按传值来
     *
     * @param intent intent
     * @param key key
     * @param defaultValue 默认值
     * @return 参数值
     */
    private fun getBooleanParameterWithDefaultValue(
        intent: Intent?,
        key: String,
        defaultValue: Boolean
    ): Boolean {
        // Null when the intent or its data is null, when the key is absent, or when the value is
        // not exactly "true" or "false".
        val intentParameter = getBooleanQueryParameterOrNull(intent, key)
        // Comparing a null source with "browser" gives false, so an intent without "mode_from" is
        // treated as a client launch.
        val isBrowser = getLaunchSource(intent) == BROWSER_SOURCE
        return if (isBrowser) {
            // For example, isShowTopTips with URI "?mode_from=browser" returns !true = false,
            // while "?mode_from=browser&isShowTopTips=true" returns true.
            intentParameter ?: !defaultValue
        } else {
            intentParameter ?: defaultValue
        }
    }

    private fun getBooleanQueryParameterOrNull(intent: Intent?, key: String): Boolean? {
        return try {
            // toBooleanStrictOrNull is case-sensitive, so "True" or "1" parse to null and the
            // caller falls back to its default.
            intent?.data?.getQueryParameter(key)?.toBooleanStrictOrNull()
        } catch (e: UnsupportedOperationException) {
            Logger.warn(TAG, "getBooleanQueryParameterOrNull ${e.message}")
            null
        }
    }

    /**
     * 获取启动来源
     *
     * @param intent
     * @return 启动来源
     */
    fun getLaunchSource(intent: Intent?): String? {
        return try {
            // Returns the raw string without a comparison; callers decide what counts as a browser
            // launch.
            intent?.data?.getQueryParameter(LAUNCH_SOURCE)
        } catch (e: UnsupportedOperationException) {
            Logger.warn(TAG, "getLaunchSource ${e.message}")
            null
        }
    }

    /**
     * 获取要隐藏的模式值
     *
     * @param intent Intent
     * @return 返回要隐藏的mode值
     */
    fun getModeInfoToHide(intent: Intent): String? {
        return try {
            // Unlike the other readers, this one takes a non-null Intent, but its data may still
            // be null and then yields null.
            intent.data?.getQueryParameter(MODE_TO_HIDE)
        } catch (e: UnsupportedOperationException) {
            Logger.warn(TAG, "getModeIntoToHide ${e.message}")
            null
        }
    }
}
