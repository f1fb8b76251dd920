/*
 * Supplies a user agent string, using the WebView default and falling back to the JVM's http.agent
 * property.
 */
package com.huawei.scanner.common

import android.webkit.WebSettings

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

import app.log.Logger

object UserAgentHelper {
    private const val TAG = "UserAgentHelper"
    private fun getSystemUserAgent(): String {
        // Returns an empty string when the http.agent property is unset.
        return System.getProperty("http.agent") ?: ""
    }

    fun getUserAgent(): String {
        var userAgent = WebSettings.getDefaultUserAgent(BaseAppUtil.getContext())
        // A blank WebView default falls back to the system property, so the result can still be
        // empty if both are missing.
        if (userAgent.isBlank()) {
            Logger.logInfo(
                TAG,
                "getUserAgent getDefaultUserAgent is blank"
            )
            userAgent = getSystemUserAgent()
        }
        Logger.debug(TAG, "getUserAgent $userAgent")
        return userAgent
    }
}
