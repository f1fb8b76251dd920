/*
 * Logs page start and finish for a user agreement WebView and hands every link the page follows to
 * an external ACTION_VIEW intent, so the WebView itself never navigates. Callers set fromAiTouch
 * before links are clicked to tag ai-touch links with a source page extra.
 */
package app.privacy.ui

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.Logger
import app.util.ActivityLauncher

/**
 * 用户协议 WebView 客户端
 *
 * 记录页面事件，并将链接交由外部打开
 */
class UserAgreementWebViewClient : WebViewClient() {
    /**
     * 为 true 时，ai-touch 链接会附带来源页面参数
     */
    var fromAiTouch = false

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(webView, url, favicon)
        Logger.logInfo(TAG, "onPageStarted")
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        Logger.logInfo(TAG, "onPageFinished")
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        Logger.logInfo(TAG, "shouldOverrideUrlLoading")
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = request?.url
        }
        // The extra is added only when both hold; any other scheme, or the flag left false, sends
        // the bare intent.
        if (request?.url?.scheme == "ai-touch" && fromAiTouch) {
            intent.putExtra("sourcePage", "settingOrAbout")
        }
        webView?.context?.let {
            ActivityLauncher.startActivitySafely(it, intent)
        }
        return true
    }

    companion object {
        /**
         * 日志标签
         */
        private const val TAG = "UserAgreementWebViewClient"
    }
}
