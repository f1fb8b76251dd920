/*
 * Drives a read-later detail screen as a passive view: a presenter handed in through setPresenter
 * decides what to show, and this class switches between the progress, web, network-error and
 * no-result layouts, loads pages into a WebView and keeps one collect menu item in step with the
 * collected state. initView should run before any page loads so the WebView client and settings
 * button are wired. createMenuItem must run before setCollect, because it stores the menu that
 * setCollect updates. The delete dialog sends its two buttons back to the presenter.
 */
package com.huawei.ixbeto.digestmodule.view.detail

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.huawei.agconnect.apms.instrument.Instrumented
import com.huawei.agconnect.apms.instrument.webview.APMSH5LoadInstrument
import com.huawei.hag.abilitykit.proguard.SyncSettings
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterDetailContract
import com.huawei.hag.abilitykit.proguard.ReadLaterDetailViewContract
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.digestmodule.R
import com.huawei.ixbeto.digestmodule.util.DialogUtil
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.Locale

@Instrumented
class ReadLaterDetailView(val containerView: View) : ReadLaterDetailViewContract, KoinComponent {
    /**
     * Each view lookup is lazy, so it runs on first access and expects containerView to already
     * hold the matching id.
     */
    private val textViewLayout by lazy {
        containerView.findViewById<RelativeLayout>(R.id.textview_relative)
    }
    private val instructionText by lazy {
        containerView.findViewById<TextView>(R.id.read_later_instruction)
    }
    private val webViewLayout by lazy {
        containerView.findViewById<RelativeLayout>(R.id.webview_relative)
    }
    private val policyWebView by lazy {
        containerView.findViewById<WebView>(R.id.webview_policy)
    }
    private val progressLayout by lazy {
        containerView.findViewById<View>(R.id.progress_bar_linear)
    }
    private val networkErrorLayout by lazy {
        containerView.findViewById<LinearLayout>(R.id.network_error)
    }
    private val noResultLayout by lazy {
        containerView.findViewById<LinearLayout>(R.id.result_error)
    }
    private val settingButton by lazy {
        containerView.findViewById<Button>(R.id.setting_button)
    }
    /**
     * Used for resources, dialogs and the network check in the URL filter.
     */
    private val context by lazy {
        containerView.context
    }
    /**
     * Stored by createMenuItem; while null, getCollectMenuItem returns null and setCollect changes
     * nothing.
     */
    private var menu: Menu? = null
    private var presenter: ReadLaterDetailContract? = null
    private val hwToast by inject<HwToast> { parametersOf(context) }
    private val dialogType = 1
    private val collectManager by inject<SyncSettings>()
    /**
     * Last URL given to showWebViewPage, empty until then or after a null URL; it lets a repeat
     * request for the same page skip reloading.
     */
    private var currentUrl: String = ""

    private fun initWebView() {
        Logger.info(TAG, "initWebViewClient")
        policyWebView.settings.javaScriptEnabled = true
        policyWebView.settings.domStorageEnabled = true
        policyWebView.settings.setGeolocationEnabled(false)
        policyWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // Captured by the client below: onPageStarted writes it and onPageFinished reads it, so
        // the logged time runs from the latest page start, or from 0 if no start was seen.
        var startTime: Long = 0
        APMSH5LoadInstrument.setWebViewClient(policyWebView, object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.info(TAG, "webviewClient: render used ${System.currentTimeMillis() - startTime}ms")
            }

            override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
                Logger.info(TAG, "onPageStarted")
                startTime = System.currentTimeMillis()
                super.onPageStarted(view, url, bitmap)
                // The spinner from showProgressPage is swapped for the web view as soon as loading
                // starts, not when it finishes.
                progressLayout.visibility = View.GONE
                policyWebView.visibility = View.VISIBLE
            }

            // Only http links load in the web view while online; everything else goes to the presenter.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                Logger.info(TAG, "shouldOverrideUrlLoading")
                Logger.debug(TAG, "override url: $url")
                // A null URL is consumed by returning true, so the WebView does not try to load
                // it.
                if (url == null) {
                    return true
                }
                val currentUrlTemp = url.toLowerCase(Locale.ROOT)
                if (!currentUrlTemp.startsWith(HTTP) || !NetworkUtil.isNetworkAvailable(context)) {
                    presenter?.openLinkInApp(context, url)
                    return true
                }
                // Returning false lets the WebView load the link itself.
                return false
            }
        })
    }

    private fun bindSettingClick() {
        settingButton.setOnClickListener {
            // Opens the system settings app pinned to its package; NEW_TASK lets the start work
            // from a context that is not an Activity.
            val intent = Intent(Settings.ACTION_SETTINGS)
            intent.setPackage(SYSTEM_SETTING_PACKAGE_NAME)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            containerView.context?.let {
                SystemServiceUtil.startActivitySafely(it, intent)
            }
        }
    }

    /**
     * Hides the text and web views while a load begins; onPageStarted later shows the web view and
     * hides this spinner.
     */
    private fun showProgressPage() {
        progressLayout.visibility = View.VISIBLE
        textViewLayout.visibility = View.GONE
        policyWebView.visibility = View.GONE
    }

    override fun setPresenter(presenter: ReadLaterDetailContract) {
        this.presenter = presenter
    }

    override fun initView() {
        Logger.info(TAG, "initView")
        bindSettingClick()
        initWebView()
    }

    override fun setCollect(isCollect: Boolean) {
        Logger.info(TAG, "setCollect: $isCollect")
        // Both lines are no-ops until createMenuItem has stored a non-empty menu.
        getCollectMenuItem()?.icon = getCollectIcon(isCollect)
        getCollectMenuItem()?.title = getCollectTitle(isCollect)
    }

    override fun showNetworkErrorPage() {
        Logger.info(TAG, "showNetworkErrorPage")
        networkErrorLayout.visibility = View.VISIBLE
        webViewLayout.visibility = View.GONE
        textViewLayout.visibility = View.GONE
    }

    override fun showWebViewPage(url: String?) {
        Logger.info(TAG, "showWebViewPage")
        // Example: showWebViewPage(a) loads a, a second showWebViewPage(a) only logs, and
        // showWebViewPage(null) loads nothing but resets currentUrl to empty, so a later
        // showWebViewPage(a) reloads.
        if (currentUrl != url && url != null) {
            showProgressPage()
            policyWebView.loadUrl(url.toString())
        } else {
            Logger.info(TAG, "showWebViewPage use cache")
        }
        currentUrl = url ?: ""
    }

    /**
     * isShareClick is passed into both listeners so the presenter learns which action opened the
     * dialog.
     */
    override fun showDialog(content: String, isShareClick: Boolean) {
        // The checkbox (remove from the cloud too) starts checked when the cloud sync is on.
        val checked = collectManager.getCloudSyncState().isOpened()
        DialogUtil.showCommonCheckboxDialog(context, content, cancelDialogListener(isShareClick), collectDialogListener(isShareClick), checked, dialogType)
    }

    /**
     * Builds the listener that hands this choice to presenter.cancelDelete, passing isShareClick
     * through unchanged.
     */
    private fun collectDialogListener(isShareClick: Boolean): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            presenter?.cancelDelete(isShareClick)
        }
    }

    /**
     * Resets the menu item to the uncollected look before presenter.confirmDelete runs, so the
     * icon changes without waiting on the presenter.
     */
    private fun cancelDialogListener(isShareClick: Boolean): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            setCollect(false)
            presenter?.confirmDelete(isShareClick)
        }
    }

    override fun showNoResultPage() {
        Logger.info(TAG, "showNoResultPage")
        noResultLayout.visibility = View.VISIBLE
        webViewLayout.visibility = View.GONE
        textViewLayout.visibility = View.GONE
    }

    /**
     * A missing presenter counts as not collected. Clearing first keeps the menu at exactly one
     * item, id 0 at index 0, which getCollectMenuItem relies on.
     */
    override suspend fun createMenuItem(menu: Menu) {
        Logger.info(TAG, "createMenuItem")
        menu.clear()
        val isHasCollect = presenter?.isCurrentCollect() ?: false
        Logger.info(TAG, "createMenuItem: $isHasCollect")
        menu.add(0, 0, 0, getCollectTitle(isHasCollect))
            .setIcon(getCollectIcon(isHasCollect))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Kept so later setCollect calls can reach the item without a new menu pass.
        this.menu = menu
    }

    /**
     * The collected icon is mutated before tinting so the SRC_IN filter changes only this drawable
     * and not others sharing its state.
     */
    private fun getCollectIcon(isCollect: Boolean): Drawable? {
        return if (isCollect) {
            context.getDrawable(R.drawable.ic_public_collected)?.apply {
                mutate()?.setColorFilter(context.getColor(R.color.favorites_color), PorterDuff.Mode.SRC_IN)
            }
        } else {
            context.getDrawable(R.drawable.ic_public_collect)
        }
    }

    private fun getCollectTitle(isCollect: Boolean): String {
        return if (isCollect) {
            context.getString(R.string.read_later_cancel_collection)
        } else {
            context.getString(R.string.read_later_collect)
        }
    }

    /**
     * Returns the item at index 0 only when a menu is stored and not empty; otherwise null.
     */
    private fun getCollectMenuItem(): MenuItem? {
        val itemSize = menu?.size() ?: 0
        return if (itemSize > 0) {
            menu?.getItem(0)
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "ReadLaterDetailView"
        /**
         * Checked as a prefix, so both http and https links count.
         */
        private const val HTTP = "http"
        private const val SYSTEM_SETTING_PACKAGE_NAME = "com.android.settings"
    }
}
