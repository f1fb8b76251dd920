/*
 * Exposes methods to WebView page script through @JavascriptInterface: the theme mode, the device
 * brand, whether to display, start-up-guide state, and a launcher for the system data privacy
 * screen. Each call reads device state anew through BaseAppUtil, ProductUtils and
 * IxbeToEnvironmentUtil, and the class keeps no state beyond the injected reporter.
 */
package com.huawei.ixbeto.privacymodule

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface

import app.log.Logger
import app.util.ActivityLauncher
import app.privacy.ui.PrivacyEventLogger

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class PrivacyDisplayHelper : KoinComponent {
    /**
     * A getter rather than a stored value, so the product check runs on every access.
     */
    private val systemManagerPackage: String
        get() = if (ProductUtils.isNewHonorProduct()) {
            "com.hihonor.systemmanager"
        } else {
            "com.huawei.systemmanager"
        }
    private val reporter: PrivacyEventLogger by inject()

    @JavascriptInterface
    fun getBackgroundMode(): String? {
        // Dark mode yields "black", otherwise "white".
        val backgroundMode = if (BaseAppUtil.isDark(BaseAppUtil.getContext())) {
            BACKGROUND_MODE_BLACK
        } else {
            BACKGROUND_MODE_WHITE
        }
        Logger.logInfo(TAG, "getBackgroundMode: $backgroundMode")
        return backgroundMode
    }

    @JavascriptInterface
    fun getClientType(): String? {
        val brand = Build.BRAND
        Logger.logInfo(TAG, "getClientType: $brand")
        // An empty brand gives ""; otherwise it is lowercased with ENGLISH, e.g. "HUAWEI" becomes
        // "huawei".
        return if (TextUtils.isEmpty(brand)) "" else brand.lowercase(Locale.ENGLISH)
    }

    @JavascriptInterface
    fun needDisplay(): Boolean {
        // True only on Q-version devices and outside the start-up guide.
        return BaseAppUtil.isQVersion() &&
            !IxbeToEnvironmentUtil.isCurrentInStartUpGuide(BaseAppUtil.getContext())
    }

    @JavascriptInterface
    fun agreementCheckMore() {
        // Returns before building the intent when no context is available.
        if (BaseAppUtil.getContext() == null) {
            Logger.error(TAG, "findMorePrivacy context is null")
            return
        }
        try {
            Logger.logInfo(TAG, "findMorePrivacy ")
            val intent = Intent()
            // The activity class name is fixed, and only the package changes with the product
            // check.
            intent.setClassName(systemManagerPackage, "com.huawei.dataprivacycenter.MainActivity")
            ActivityLauncher.startActivitySafely(BaseAppUtil.getContext(), intent)
            // The report is sent only when the launch call returns without throwing; any exception
            // skips it and is only logged.
            reporter.reportJson()
        } catch (e: Exception) {
            Logger.error(TAG, "findMorePrivacy error")
        }
    }

    @JavascriptInterface
    fun isCurrentInStartUpGuide(): Boolean {
        return IxbeToEnvironmentUtil.isCurrentInStartUpGuide(BaseAppUtil.getContext())
    }

    companion object {
        private const val TAG = "PrivacyDisplayHelper"
        private const val BACKGROUND_MODE_WHITE = "white"
        private const val BACKGROUND_MODE_BLACK = "black"
    }
}
