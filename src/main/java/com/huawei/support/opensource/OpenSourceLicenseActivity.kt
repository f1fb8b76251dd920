package com.huawei.support.opensource

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import app.label.LabelProvider
import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The open-source licences page (/Support/OpenSource): shows the page whose address the
 * LabelProvider gives.
 */
class OpenSourceLicenseActivity : Activity(), KoinComponent {
    private val licenseUrlProvider: LabelProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        val url = licenseUrlProvider.label
        Logger.logInfo(TAG, "load open source license page")
        webView.loadUrl(url)
    }

    companion object {
        private const val TAG = "OpenSourceLicenseActivity"
    }
}
