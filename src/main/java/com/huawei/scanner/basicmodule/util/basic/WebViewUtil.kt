/*
 * Prepares WebView settings with scripts, storage, file and content access, geolocation and
 * automatic image loading switched off. initWebSetting is the main entry point: it turns off
 * remote debugging when a WebView provider package is found enabled, applies dark rendering where
 * configured, then applies the restrictive settings. enablePinchToZoom and setForceDarkOff can
 * adjust a settings object afterwards.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil

import app.log.Logger

object WebViewUtil {

    private const val TAG = "WebViewUtil"

    private const val ANDROID_WEB_VIEW_PKG_NAME = "com.google.android.webview"

    private const val HUAWEI_WEB_VIEW_PKG_NAME = "com.huawei.webview"

    @JvmStatic
    fun enablePinchToZoom(settings: WebSettings?) {
        settings?.useWideViewPort = true
        settings?.builtInZoomControls = true
        settings?.displayZoomControls = false
        settings?.setSupportZoom(true)
    }

    @JvmStatic
    fun initWebSetting(webView: WebView): WebSettings {
        if (isWebViewEnabled()) {
            // setWebContentsDebuggingEnabled is static, so it applies to every WebView in the
            // process.
            WebView.setWebContentsDebuggingEnabled(false)
        }
        val settings = webView.settings
        setForceDarkForOverseaWebView(settings)
        settings?.setUseWideViewPort(false)
        // unsupported javascript default
        settings?.setJavaScriptEnabled(false)
        settings?.setAppCacheEnabled(false)
        // Together with setLoadsImagesAutomatically(false), pages show no images unless a caller
        // turns these settings back on.
        settings?.setBlockNetworkImage(true)
        settings?.setLoadsImagesAutomatically(false)
        settings?.setGeolocationEnabled(false)
        settings?.setNeedInitialFocus(false)
        settings?.setGeolocationEnabled(false)
        settings?.setAllowContentAccess(false)
        settings?.setDomStorageEnabled(false)
        settings?.setSavePassword(false)
        settings?.setSaveFormData(false)
        settings?.setAllowFileAccess(false)
        settings?.setAllowFileAccessFromFileURLs(false)

        return settings!!
    }

    @JvmStatic
    fun setForceDarkOff(settings: WebSettings?) {
        // forceDark exists only from API 29 (Q), so earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (settings != null) {
                settings.forceDark = WebSettings.FORCE_DARK_OFF
            }
        }
    }

    /**
     * Checks the first provider package and falls back to the second only when the first yields no
     * ApplicationInfo. The enabled flag of whichever package is found decides the result, so a
     * disabled first package returns false without checking the second. If neither package is
     * found, the result is false.
     */
    fun isWebViewEnabled(): Boolean {
        val packageManager: PackageManager = BaseAppUtil.getContext().packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            if (PackageManagerUtil.checkAppValid(BaseAppUtil.getContext(), ANDROID_WEB_VIEW_PKG_NAME)) {
                applicationInfo = packageManager.getApplicationInfo(ANDROID_WEB_VIEW_PKG_NAME, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logInfo(TAG, "android webview package not found")
            applicationInfo = null
        }
        if (applicationInfo != null) {
            return applicationInfo.enabled
        }
        try {
            if (PackageManagerUtil.checkAppValid(BaseAppUtil.getContext(), HUAWEI_WEB_VIEW_PKG_NAME)) {
                applicationInfo = packageManager.getApplicationInfo(HUAWEI_WEB_VIEW_PKG_NAME, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logInfo(TAG, "huawei webview package not found")
        }

        if (applicationInfo != null) {
            return applicationInfo.enabled
        }
        return false
    }

    fun setForceDarkForOverseaWebView(settings: WebSettings?) {
        if (settings == null) {
            return
        }
        // Forces dark rendering only on API 29 and later, when
        // CustomConfigurationUtil.isChineseZone() is false, and while the app is in dark mode. In
        // every other case the setting is left as it is, never forced off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            !CustomConfigurationUtil.isChineseZone() && BaseAppUtil.isDark(BaseAppUtil.getContext())) {
            settings.forceDark = WebSettings.FORCE_DARK_ON
        }
    }
}
