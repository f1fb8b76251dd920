/*
 * Shows a privacy agreement page in a WebView inside a full-screen activity with a toolbar.
 * onCreate sets the layout, configures the web view and the settings button, then launches a
 * coroutine on the injected UI scope. That coroutine picks a URL from intent extras and privacy
 * state. Inside the startup guide it loads the URL directly; otherwise it waits up to 10 seconds
 * for the web view client's result. An empty URL, a timeout or an "error" result hides the web
 * view and shows the network error layout.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.RelativeLayout
import app.petal.PetalPrivacyUrlHelper
import app.privacy.ui.PrivacyEventLogger
import app.privacy.ui.PrivacyWebViewClient
import app.privacy.ui.WebViewHelper
import app.log.Logger
import app.util.ActivityLauncher
import app.util.ActivityLayoutUtil
import com.huawei.ixbeto.app.BaseIxbeToActivity
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.privacymodule.PrivacyGetUrl
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout
import huawei.android.widget.HwToolbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class PrivacyDisplayActivity : BaseIxbeToActivity(), KoinComponent {
    private val uiScope: CoroutineScope = get(named("Coroutine_Scope_Ui"))
    private val privacyGetUrl: PrivacyGetUrl = get()
    private val privacyEventLogger: PrivacyEventLogger = get()

    /**
     * The views are looked up lazily on first access, so they must not be touched before the
     * content view is set. The !! throws if an id is not found in the layout.
     */
    private val webView by lazy {
        findViewById<WebView>(R.id.agreement_privacy_webview_content)!!
    }
    private val settingButton by lazy {
        findViewById<Button>(R.id.setting_button)!!
    }
    private val toolbar by lazy {
        findViewById<HwToolbar>(R.id.hw_toolbar)!!
    }

    /**
     * Load failures and an empty URL end up on the same layout, because this only delegates to
     * displayNoNetworkPage.
     */
    private fun displayError() {
        Logger.error("UserAgreementActivity", "displayError")
        displayNoNetworkPage()
    }

    private fun displayNoNetworkPage() {
        Logger.error("UserAgreementActivity", "displayNoNetworkPage")
        val networkErrorOrWhiteList = findViewById<HwColumnLinearLayout>(R.id.network_error)!!
        // The web view is hidden so that only the error layout is visible, even when a page was
        // partly loaded.
        webView.visibility = View.GONE
        networkErrorOrWhiteList.visibility = View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.logInfo("UserAgreementActivity", "onConfigurationChanged")
        // The startup-guide adjustments from onResume are reapplied here. The long-click listener
        // returns true, which consumes long presses so the web view's default long-press handling
        // does not run.
        if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(this)) {
            val privacyAgreementLayout =
                findViewById<RelativeLayout>(R.id.privacy_agreement_layout)
            ScreenUtil.setHiddenNavigationBar(privacyAgreementLayout)
            webView.setOnLongClickListener { true }
        }
        ActivityUtil.setStatusBarState(this)
        // The toolbar padding is zeroed before the orientation-dependent status bar height is
        // applied to it.
        toolbar.setPadding(0, 0, 0, 0)
        ActivityUtil.setStatusBarHeightWithOrientation(this, toolbar)
    }

    @SuppressLint("SetJavaScriptEnabled", "ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the layout cannot be set, onCreate stops here. Then no lazy view is resolved, no page
        // is loaded and privacyEventLogger.onStart is not called.
        if (!ActivityLayoutUtil.setContentViewSafely(this, R.layout.activity_agreement_privacy_display_layout)) {
            return
        }
        ActivityUtil.adaptCutout(this)
        agreedPageFullScreen = true
        val privacyAgreementLayout =
            findViewById<RelativeLayout>(R.id.privacy_agreement_layout)
        ScreenUtil.setupLandPageFullScreen(this, privacyAgreementLayout)

        ActivityUtil.setupToolbarPaddingAndColor(this, toolbar, true)
        ActivityUtil.setupHwToolbar(this, 0, toolbar, false)

        actionBar?.setDisplayShowTitleEnabled(false)
        WebViewHelper.configureWebView(webView)
        setupSettingButtonClick()
        // URL resolution is a suspend call, so it runs in this coroutine. launch does not wait for
        // the body to finish, so onStart below does not wait for the page load.
        uiScope.launch {
            val url = resolvePrivacyUrl()
            if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(this@PrivacyDisplayActivity)) {
                loadWebUrl(url)
            } else {
                loadCloudPrivacyPage(url)
            }
        }
        privacyEventLogger.onStart()
    }

    /**
     * Checks run in this order, and the first match wins. sourcePage "settingOrAbout" gives the
     * default URL with params, even in the startup guide. Next, the startup guide gives the child
     * agreement file. Then a true "petal" extra gives the Petal URL. If privacy is already agreed,
     * the GRS-area URL is used; otherwise the default with params. A null intent makes the petal
     * check false.
     */
    private suspend fun resolvePrivacyUrl(): String {
        val source = IntentExtraUtil.getStringExtra(intent, "sourcePage")
        return if (source == "settingOrAbout") {
            Logger.logInfo("UserAgreementActivity", "getPrivacyUrlWithDefault")
            privacyGetUrl.getPrivacyUrlWithParams()
        } else {
            if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(this@PrivacyDisplayActivity)) {
                Logger.logInfo("UserAgreementActivity", "getPrivacyFileWithLocal")
                privacyGetUrl.getChildAgreementFileUrl()
            } else if (intent?.getBooleanExtra("petal", false) == true) {
                Logger.logInfo("UserAgreementActivity", "getPetalPrivacy")
                PetalPrivacyUrlHelper.getPrivacyUrl()
            } else if (privacyGetUrl.isPrivacyAgreed()) {
                Logger.logInfo("UserAgreementActivity", "getPrivacyUrlWithGrsArea")
                privacyGetUrl.getPrivacyUrlWithGrsArea()
            } else {
                Logger.logInfo("UserAgreementActivity", "getPrivacyUrlWithDefault")
                privacyGetUrl.getPrivacyUrlWithParams()
            }
        }
    }

    private suspend fun loadCloudPrivacyPage(url: String) {
        // No load is attempted for an empty URL; the error page is shown at once.
        if (url.isEmpty()) {
            displayNoNetworkPage()
            return
        }
        val loadStatus = loadPrivacyPageForNormalStatus(url)
        Logger.logInfo("UserAgreementActivity", "loadPrivacyPageForNormalStatus res: $loadStatus")
        // A null status means the 10-second timeout passed. Any string other than "error" counts
        // as success and leaves the web view visible.
        if (loadStatus == null || loadStatus == "error") {
            Logger.logInfo("UserAgreementActivity", "loadPrivacyPageForNormalStatus time out or error.")
            displayError()
        }
    }

    // Waits for the load result reported by the web view client; null when it takes longer than 10 seconds.
    private suspend fun loadPrivacyPageForNormalStatus(url: String): String? {
        return try {
            withTimeout(10000L) {
                // The client is given the continuation before loadUrl is called, so it can report
                // this load's result. The returned string is whatever PrivacyWebViewClient resumes
                // the continuation with.
                suspendCancellableCoroutine { continuation ->
                    webView.webViewClient = PrivacyWebViewClient(continuation)
                    webView.loadUrl(url)
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.logInfo("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout timeout")
            null
        }
    }

    /**
     * This path sets no result-reporting client and has no timeout, so a failed load here never
     * switches to the error layout.
     */
    private fun loadWebUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // The startup-guide navigation bar hiding and the long-press blocking are reapplied each
        // time the activity resumes.
        if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(this)) {
            val privacyAgreementLayout =
                findViewById<RelativeLayout>(R.id.privacy_agreement_layout)
            ScreenUtil.setHiddenNavigationBar(privacyAgreementLayout)
            webView.setOnLongClickListener { true }
        }
    }

    private fun setupSettingButtonClick() {
        settingButton.setOnClickListener {
            Logger.logInfo("UserAgreementActivity", "click SettingButton")
            // The intent opens the system settings screen, limited to the com.android.settings
            // package. NEW_TASK starts it in its own task.
            val intent = Intent("android.settings.SETTINGS")
            intent.setPackage("com.android.settings")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityLauncher.startActivitySafely(this, intent)
        }
    }
}
