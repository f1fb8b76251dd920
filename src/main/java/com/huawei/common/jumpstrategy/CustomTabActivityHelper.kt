/*
 * Checks whether the fixed browser package com.huawei.browser both handles VIEW for a URL and
 * exposes a Custom Tabs service, and separately opens links in a Custom Tab. openCustomTab does
 * not run that check itself, so it pins the intent to a package even when the check would return
 * false.
 */
package com.huawei.common.jumpstrategy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.log.Logger

object CustomTabActivityHelper {

    private const val TAG = "CustomTabHelper"

    /**
     * Service action used to ask a package whether it also implements Custom Tabs.
     */
    const val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"

    @JvmStatic
    fun isHwBrowserSupportCustomTab(context: Context, url: String): Boolean {
        val pm = context.packageManager
        // Get default VIEW intent handler.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Flags 0 means no default-only filtering, so every activity resolving VIEW for this URL
        // is listed.
        val defaultViewHandlerInfoList = pm.queryIntentActivities(activityIntent, 0)
        val packages = ArrayList<String>()
        for (defaultViewHandlerInfo in defaultViewHandlerInfoList) {
            val serviceIntent = Intent()
            serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(defaultViewHandlerInfo.activityInfo.packageName)
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packages.add(defaultViewHandlerInfo.activityInfo.packageName)
            }
        }
        // Only packages passing both checks reach this list, so the list [otherBrowser,
        // com.huawei.browser] returns true on the second entry, and an empty list falls through to
        // false.
        packages.forEach {
            if (TextUtils.equals(it, "com.huawei.browser")) {
                Logger.logInfo(TAG, "huawei browser support custom tab.")
                return true
            }
        }
        Logger.logInfo(TAG, "huawei browser don't support custom tab.")
        return false
    }

    @JvmStatic
    fun openCustomTab(context: Context, link: String, packageName: String = "") {
        val builder = CustomTabsIntent.Builder()
        builder.setShowTitle(true)
        val customTabsIntent = builder.build()
        // A blank packageName, either the default empty string or only spaces, falls back to the
        // fixed browser package.
        if (packageName.isNotBlank()) {
            customTabsIntent.intent.setPackage(packageName)
        } else {
            customTabsIntent.intent.setPackage("com.huawei.browser")
        }
        customTabsIntent.intent.data = Uri.parse(link)
        // Nothing here catches the exception startActivity raises when no activity matches the
        // pinned package.
        ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
    }
}
