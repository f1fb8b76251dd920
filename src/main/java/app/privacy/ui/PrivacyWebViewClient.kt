/*
 * Bridges a WebView page load to a suspended coroutine. The continuation passed in is resumed with
 * "success" when a page finishes or "error" on a main-frame failure, whichever comes first. Every
 * link the page tries to follow is sent out as an ACTION_VIEW intent instead of loading in place.
 */
package app.privacy.ui

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.Logger
import app.util.ActivityLauncher
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 隐私协议 WebView 客户端
 *
 * 页面加载完成或出错时恢复协程，链接交由外部打开
 */
class PrivacyWebViewClient(private val continuation: CancellableContinuation<String>) : WebViewClient() {
    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        Logger.logInfo(TAG, "onPageFinished")
        // The isActive check stops a second finish, or a finish after an error or cancellation,
        // from resuming the continuation again, which would throw.
        if (continuation.isActive) continuation.resume("success")
    }

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(webView, url, favicon)
        Logger.logInfo(TAG, "onPageStarted")
    }

    override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(webView, request, error)
        Logger.logInfo(TAG, "onReceivedError")
        // Errors for any resource on the page reach here; only a main-frame error delivers "error",
        // and only if nothing resumed first.
        if (request?.isForMainFrame == true && continuation.isActive) continuation.resume("error")
    }

    /**
     * Returning true, even when the request, view or context is null, means the WebView never
     * navigates itself; a null request yields an intent with no data.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        Logger.logInfo(TAG, "shouldOverrideUrlLoading")
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = request?.url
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
        private const val TAG = "PrivacyWebViewClient"
    }
}
