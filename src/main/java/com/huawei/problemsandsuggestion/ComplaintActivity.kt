/*
 * Shows a complaint web page inside a toolbar-styled activity. On creation it sets the layout, the
 * toolbar and the WebView, then loads a URL read from a JSON config file with a language parameter
 * appended. The progress bar and WebView swap visibility through showLoading and the page-start
 * and page-finish callbacks. One injected file-chooser helper supplies the WebChromeClient and
 * also receives activity and permission results, so file picks started by the page are finished
 * through it. Back presses walk the WebView history before closing, and a fixed-name camera file
 * in the external cache is deleted on destroy.
 */
package com.huawei.problemsandsuggestion

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.Logger
import app.util.ActivityLayoutUtil as LayoutUtil
import app.util.JsonValueFetchUtil as ConfigFileUtil
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.scanner.basicmodule.activity.BaseContainerActivity
import com.huawei.scanner.basicmodule.protocol.ComplaintRequestH5OpenFileChooser
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar
import huawei.android.widget.HwToolbar
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ComplaintActivity : BaseContainerActivity(), KoinComponent {
    /**
     * Lazy so the lookup only runs after onCreate has set the content view; before that there is
     * no view with this id to find.
     */
    private val webView: WebView by lazy {
        findViewById<WebView>(R.id.complaint_webview_content)
    }

    private val progressBar: HwProgressBar by lazy {
        findViewById<HwProgressBar>(R.id.complaint_progressbar)
    }

    /**
     * The same instance must serve initWebView, onActivityResult and onRequestPermissionsResult,
     * because a chooser request and its result are matched through it.
     */
    private val fileChooser: ComplaintRequestH5OpenFileChooser by inject()

    /**
     * Remove the temporary file
     * because the imageName is a fixed value,
     * no need store the uri
     *
     */
    private fun removeCameraFile() {
        // The capture file always has the same name, so its path is rebuilt here instead of being
        // remembered from the upload.
        val tempPhotoFile = File(externalCacheDir, "complain_camera_upload.jpg")
        FileUtil.deleteFile(tempPhotoFile.path)
    }

    @Suppress("UndefinedPropertyForReceiver", "UndefinedPropertyForReceiver")
    private fun initWebView() {
        webView.apply {
            setVerticalScrollBarEnabled(false)
            // 初始化 App 端到 H5 的 JS 接口
            addJavascriptInterface(ComplaintLocalInterface(), COMPLAIN_JS_INTERFACE_NAME)
            setBackgroundColor(Color.TRANSPARENT)
            // The chooser's chrome client handles file picking for the page; its results return
            // through onActivityResult and onRequestPermissionsResult below.
            webChromeClient = fileChooser.compliantWebChromeClient(this@ComplaintActivity)
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Hides the spinner when loading ends; the WebView was already made visible in
                    // onPageStarted.
                    progressBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Reveals the WebView that showLoading hid, as soon as a load begins.
                    webView.visibility = View.VISIBLE
                }
            }
            settings.apply {
                // JavaScript is required for the bridge object registered above, while file,
                // content and universal file-URL access and geolocation are switched off.
                setJavaScriptEnabled(true)
                setLoadWithOverviewMode(true)
                setUseWideViewPort(true)
                setAllowFileAccess(false)
                setAllowUniversalAccessFromFileURLs(false)
                setAllowContentAccess(false)
                setGeolocationEnabled(false)
                setTextZoom(DEFAULT_ZOOM_SCALE)
            }
        }
    }

    private fun getComplaintUrl(): String {
        // Looks up the CODE_SCAN_URL_NAME entry in the config named by
        // COMPLAINT_URL_CONFIG_JSON_KEY.
        return ConfigFileUtil.getValue(this, COMPLAINT_URL_CONFIG_JSON_KEY, CODE_SCAN_URL_NAME)
    }

    private fun loadComplaintUrl() {
        // Appends the language as the lang query parameter, so a base URL without a query gains
        // ?lang= followed by the value from LanguageUtil.
        val builder = Uri.parse(getComplaintUrl())
            .buildUpon()
            .appendQueryParameter(COMPLAINT_WEB_QUERY_LANGUAGE_NAME,
            LanguageUtil.getComplaintQualifiedLang())
        // The spinner is shown and the WebView hidden before loadUrl, and onPageStarted and
        // onPageFinished undo that.
        showLoading()
        webView.loadUrl(builder.toString())
    }

    @Suppress("TooGenericExceptionCaught")
    private fun initToolbar() {
        val toolbar: HwToolbar? = findViewById(R.id.hw_toolbar)
        toolbar?.background = resources.getDrawable(R.color.emui_color_subbg)
        ActivityUtil.setupHwToolbarBackIcon(this, toolbar)
        ActivityUtil.setupHwToolbar(this, R.string.complaints_reports_title, toolbar, false)
        ActivityUtil.setWindowBackgroundTransparent(this)
        window.setBackgroundDrawable(resources.getDrawable(R.color.emui_color_subbg))
    }

    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
        webView.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info(TAG, "onActivityResult")
        // Forwarded after the base handling so the chooser can hand the picked or captured file
        // back to the page.
        fileChooser.complaintActivityResult(requestCode, resultCode, data)
    }

    override fun getDisplaySideMode(): Int {
        return 0
    }

    override fun onBackPressed() {
        // Back first steps through the WebView history, and only when no earlier page remains does
        // the activity set RESULT_OK and close.
        if (webView.canGoBack()) {
            webView.goBack()
            Logger.info(TAG, "cangoback")
        } else {
            Logger.info(TAG, "onBackPressed")
            setResult(Activity.RESULT_OK)
            finish()
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the layout cannot be set, setup stops here, since the lazy views would have nothing
        // to find.
        if (!LayoutUtil.setContentViewSafely(this, R.layout.activity_complaint_layout)) {
            return
        }
        // Toolbar and WebView setup run before the first load so the clients, bridge and settings
        // apply to it.
        initToolbar()
        initWebView()
        loadComplaintUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")
        // Runs on every destroy, whether or not a photo was taken.
        removeCameraFile()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home arrow behaves like the back key, including stepping back through
            // web history.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.info(TAG, "onRequestPermissionsResult: ")
        // The spread copies the vararg permissions into a new Array<String> before they go to the
        // chooser together with this activity and the request code.
        fileChooser.complaintRequestPermissionsResult(grantResults, arrayOf(*permissions), this, requestCode)
    }

    companion object {
        private const val TAG = "ComplaintActivity"

        private const val COMPLAIN_JS_INTERFACE_NAME = "complainJSInterface"

        private const val COMPLAINT_WEB_QUERY_LANGUAGE_NAME = "lang"

        private const val DEFAULT_ZOOM_SCALE = 100

        private const val CODE_SCAN_URL_NAME = "COMPLAINT_URL"

        private const val COMPLAINT_URL_CONFIG_JSON_KEY = "complaint_url.json"
    }
}
