/*
 * Shows an agreement page in a WebView and picks which URL to load from three inputs: whether the
 * device is in the startup guide, the "sourcePage" intent extra, and whether privacy has been
 * agreed. onCreate sets the layout, configures the toolbar and the WebView, and then launches
 * loadPage on an injected coroutine scope. onDestroy cancels that launch. On the agreed path, an
 * empty fetch result switches the view to a network error panel. A button opens the system
 * settings app.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.log.Logger
import app.util.ActivityLauncher
import app.util.ActivityLayoutUtil
import app.privacy.area.PrivacyRepository
import app.privacy.ui.UserAgreementWebViewClient
import app.privacy.ui.WebViewHelper
import com.huawei.ixbeto.app.BaseIxbeToActivity
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.privacymodule.PrivacyGetUrl
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import huawei.android.widget.HwToolbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * UserAgreementActivity.
 */
class UserAgreementActivity : BaseIxbeToActivity(), KoinComponent {

    /**
     * Resolved from Koin under this qualifier when the activity is constructed, not lazily.
     */
    private val scope: CoroutineScope = get(named("Coroutine_Scope_Ui"))

    /**
     * Kept so onDestroy can cancel a load that is still suspended.
     */
    private var loadJob: Job? = null

    private val privacyAreaManager by inject<PrivacyRepository>()

    private val privacyGetUrl = get<PrivacyGetUrl>()

    /**
     * The non-null assertion makes a first access before the layout is set throw, so this must
     * only be touched after setContentViewSafely succeeds.
     */
    private val webView: WebView by lazy { findViewById<WebView>(R.id.agreement_privacy_webview_content)!! }

    private val settingButton: Button by lazy { findViewById<Button>(R.id.setting_button)!! }

    private val webviewClient: UserAgreementWebViewClient by lazy { UserAgreementWebViewClient() }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCustomLayout = true
        // Returning early here means none of the lazy views are looked up and no load is launched.
        if (!ActivityLayoutUtil.setContentViewSafely(this, R.layout.activity_agreement_privacy_display_layout)) {
            return
        }
        ActivityUtil.adaptCutout(this)
        ScreenUtil.setupLandPageFullScreen(this, findViewById(R.id.privacy_agreement_layout))
        val toolbar = findViewById<HwToolbar>(R.id.hw_toolbar)
        ActivityUtil.setupToolbarPaddingAndColor(this, toolbar, true)
        ActivityUtil.setupHwToolbar(this, 0, toolbar, false)
        actionBar?.setDisplayShowTitleEnabled(false)
        WebViewHelper.configureWebView(webView)
        // The client is attached before loading, so the fromAiTouch flag set later in loadPage
        // applies to the instance the WebView uses.
        webView.webViewClient = webviewClient
        setupSettingButton()
        // Launched last, so the WebView and its client are fully configured before any URL loads.
        loadJob = scope.launch {
            loadPage()
        }
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy keeps a pending fetchContent from resuming and
        // touching the destroyed WebView.
        loadJob?.cancel()
        loadJob = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The navigation bar is hidden again on every resume while the startup guide is active.
        if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(this)) {
            ScreenUtil.setHiddenNavigationBar(findViewById<RelativeLayout>(R.id.privacy_agreement_layout))
        }
    }

    private fun setupSettingButton() {
        settingButton.setOnClickListener { onSettingButtonClick(it) }
    }

    private suspend fun loadPage() {
        // Branch order matters: the startup guide check wins over the extra, so an opening from
        // settings during the guide still loads the user agreement URL.
        when {
            IxbeToEnvironmentUtil.isCurrentInStartUpGuide(this) -> {
                loadUserAgreementFileUrl()
                // Returning true consumes long presses, which suppresses the WebView's default
                // long-press handling.
                webView.setOnLongClickListener { true }
            }
            IntentExtraUtil.getStringExtra(intent, "sourcePage") == ENTRY_SETTING -> {
                webviewClient.fromAiTouch = true
                loadAgreementFileUrl()
            }
            else -> {
                // Only this branch suspends, because only the agreed case waits on fetchContent
                // before loading.
                if (privacyGetUrl.isPrivacyAgreed()) {
                    loadGrsAgreement()
                } else {
                    loadAgreementFileUrl()
                }
            }
        }
    }


    /**
     * onSettingButtonClick
     *
     * @param view View
     */
    private fun onSettingButtonClick(view: View?) {
        Logger.logInfo(TAG, "click SettingButton")
        // NEW_TASK starts settings in its own task, and setPackage limits resolution to that one
        // package.
        val intent = Intent(ACTION_SETTINGS).also {
            it.setPackage(PACKAGE_SETTINGS)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ActivityLauncher.startActivitySafely(this, intent)
    }

    /**
     * displayNoNetworkPage
     */
    private fun displayNoNetworkPage() {
        Logger.error(TAG, "displayNoNetworkPage")
        // Asserted non-null, so the layout must contain this view.
        val networkError = findViewById<LinearLayout>(R.id.network_error)!!
        webView.visibility = View.GONE
        networkError.visibility = View.VISIBLE
    }

    private suspend fun loadGrsAgreement() {
        Logger.logInfo(TAG, "getAgreementFileWithGrsArea")
        val privacy = privacyAreaManager.fetchContent()
        // The fetched content only acts as a gate: empty means no network, and a non-empty result
        // loads the area URL rather than the content itself.
        if (privacy.isEmpty()) {
            displayNoNetworkPage()
        } else {
            webView.loadUrl(privacyGetUrl.getAgreementFileWithGrsArea())
        }
    }

    private fun loadAgreementFileUrl() {
        webView.loadUrl(privacyGetUrl.getAgreementFileUrl())
    }

    private fun loadUserAgreementFileUrl() {
        webView.loadUrl(privacyGetUrl.getUserAgreementFileUrl())
    }

    companion object {
        private const val TAG = "UserAgreementActivity"
        private const val ENTRY_SETTING = "settingOrAbout"
        private const val ACTION_SETTINGS = "android.settings.SETTINGS"
        private const val PACKAGE_SETTINGS = "com.android.settings"
    }
}
