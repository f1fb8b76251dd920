/*
 * Recognizes scanned text that starts with "AS=AppRouter&TP=APP" and builds an explicit Intent
 * that passes the whole raw text to a fixed system activity. One matcher over the constructor's
 * text is shared by the check and by group extraction.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * APP Router工具
 *
 */
class AppRouter(qrCode: String) {
    companion object {
        const val APP_ROUTER_ACTIVITY = "com.huawei.systemserver.approuterservice.ArsTipsActivity"
        const val APP_ROUTER_PACKAGE = "com.huawei.systemserver"
        const val KEY_APP_ROUTER_INTENT = "message"

        private const val APP_ROUTER_REGEX = "^AS=AppRouter&TP=APP(?<extra>[\\s\\S]*)"
    }

    private var mQrCode = qrCode
    private var mAppRouterMatcher: Matcher = Pattern.compile(APP_ROUTER_REGEX).matcher(mQrCode)

    fun getAppRouterIntent(): Intent {
        val appRouterIntent = Intent()
        appRouterIntent.component = ComponentName(APP_ROUTER_PACKAGE, APP_ROUTER_ACTIVITY)
        appRouterIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        appRouterIntent.putExtra(KEY_APP_ROUTER_INTENT, mQrCode)
        return appRouterIntent
    }

    /**
     * Returns the text after the prefix, or "" when the text does not match. For example,
     * "AS=AppRouter&TP=APPabc" yields "abc". On API 26 and above, an unknown groupName makes
     * Matcher.group throw IllegalArgumentException.
     */
    fun getMatchedGroup(groupName: String): String? {
        if (mAppRouterMatcher.matches()) {
            // Looking up a group by name needs API 26. Older versions fall back to group 1, which
            // is the only group in the regex.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return mAppRouterMatcher.group(groupName)
            }
            // 命名分组在低版本上不可用，改用第一个分组
            if (mAppRouterMatcher.groupCount() > 0) {
                return mAppRouterMatcher.group(1)
            }
        }
        return ""
    }

    fun isAppRouterQrCode(): Boolean {
        return mAppRouterMatcher.matches()
    }
}
