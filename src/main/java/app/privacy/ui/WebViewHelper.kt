/*
 * Prepares a WebView for privacy pages. configureWebView turns on JavaScript and wide-viewport
 * layout, turns off file, content and geolocation access, matches the page to the app's night
 * mode, and exposes one PrivacyDisplayHelper to the page script under two names.
 */
package app.privacy.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import app.log.Logger
import com.huawei.ixbeto.privacymodule.PrivacyDisplayHelper
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * WebView 辅助类
 *
 * 提供 WebView 配置和样式设置
 */
object WebViewHelper {
    /**
     * 应用夜间模式配置
     */
    private fun applyNightMode(webView: WebView) {
        // Night mode is read from the context BaseAppUtil returns, not the WebView's own. If that
        // context, its resources or its configuration is null, the method returns early and
        // forceDark is left untouched.
        val context: Context? = BaseAppUtil.getContext()
        if (context == null) return
        val resources: Resources? = context.resources
        if (resources == null) return
        val configuration: Configuration? = resources.configuration
        if (configuration == null) return
        val isNightMode: Int = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isNight: Boolean = isNightMode == Configuration.UI_MODE_NIGHT_YES
        if (isNight) {
            // Clearing the background color and its alpha lets whatever is behind the view show
            // through.
            webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            webView.background.alpha = 0
        } else {
            Logger.logInfo(TAG, "ui mode is not night mode.")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.settings.forceDark = if (isNight) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
        }
    }

    /**
     * 配置 WebView 设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.allowFileAccess = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowContentAccess = false
        settings.setGeolocationEnabled(false)

        applyNightMode(webView)

        val displayHelper = PrivacyDisplayHelper()
        // One object is bound as both checkMore and agrattr; bindings reach script only after the
        // next page load, so this must run before loading.
        webView.addJavascriptInterface(displayHelper, "checkMore")
        webView.addJavascriptInterface(displayHelper, "agrattr")
    }

    private const val TAG = "WebViewUtil"
}
