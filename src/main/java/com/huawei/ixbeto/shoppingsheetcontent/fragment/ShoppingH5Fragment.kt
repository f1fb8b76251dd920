/*
 * Shows a shopping result as a web page inside a bridge WebView, and lets the page call back into
 * the app. onCreateView builds the view and WebView once. acceptsResult takes an H5ProviderResult,
 * picks a URL builder from its providerName and loads the page with the WebView hidden.
 * ShoppingH5WebClient makes the WebView visible and asks the presenter to refresh when the page
 * finishes. Bridge handlers turn page requests into JumpStrategyBean jumps or banner hiding
 * through the presenter's ShopBannerPresenter controller, and the result's hasLoaded flag keeps
 * one result from loading twice until onDestroy clears it.
 */
package com.huawei.ixbeto.shoppingsheetcontent.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.log.Logger
import app.util.FontUtil
import app.util.JsonUtil
import app.util.inflateLayout
import app.shop.view.ProviderResultFilter
import app.shop.view.ShopBannerPresenter
import app.shop.view.ShopDisplayView
import app.messaging.ActionMessenger
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.ixbeto.shoppingsheetcontent.view.CustomBridgeWebView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.basic.WebViewUtil
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.H5ProviderResult
import java.util.Optional

/**
 * h5卡片
 */
class ShoppingH5Fragment(private val presenter: ShopDisplayView? = null) : Fragment(), ProviderResultFilter {
    private var rootView: View? = null
    private var webView: BridgeWebView? = null
    private var customWebView: CustomBridgeWebView? = null
    /**
     * Holds the last result accepted by acceptsResult. The bridge handlers read its providerInfo
     * recordType when they build jumps.
     */
    private var providerResult: H5ProviderResult? = null

    /**
     * Returns true only when a new page load has just started, and false for a result of the wrong
     * type. For a result that was already loaded, or when there is no WebView, it shows the view,
     * refreshes and returns false. For example, the first call with a fresh result marks it loaded
     * and returns true, and a second call with the same object returns false.
     */
    override fun acceptsResult(providerResult: Optional<BaseProviderResult>): Boolean {
        Logger.info("ShoppingH5Fragment", "showResultPage ${webView?.visibility}")
        ActionMessenger.getInstance().sendAction("结果页面", 1)
        // An empty Optional becomes a plain BaseProviderResult, which fails the type check below,
        // so empty input returns false.
        val baseProviderResult = providerResult.orElse(BaseProviderResult())
        if (baseProviderResult !is H5ProviderResult) {
            Logger.info("ShoppingH5Fragment", "show native card, but data is not correct type")
            return false
        }
        // get() cannot fail here, because the check above passed on a non-empty value of this
        // type.
        this.providerResult = providerResult.get() as H5ProviderResult
        if (isAdded && webView != null && !(this.providerResult?.hasLoaded ?: false)) {
            Logger.info("ShoppingH5Fragment", "load new url")
            this.providerResult?.hasLoaded = true
            // The WebView stays hidden until ShoppingH5WebClient.onPageFinished shows it, so a
            // half-loaded page is not displayed.
            webView?.visibility = View.INVISIBLE
            // Results matched by isTaobao or isPetal get extra query parameters. The isJingdong
            // case and any other provider name load h5Url unchanged.
            return if (isTaobao(this.providerResult)) {
                webView?.loadUrl(buildIxbetoUrl(this.providerResult?.h5Url))
                true
            } else if (isPetal(this.providerResult)) {
                webView?.loadUrl(buildDefaultUrl(this.providerResult?.h5Url))
                true
            } else if (isJingdong(this.providerResult)) {
                webView?.loadUrl(
                        this.providerResult?.h5Url.toString())
                true
            } else {
                webView?.loadUrl(this.providerResult?.h5Url.toString())
                true
            }
        }
        webView?.visibility = View.VISIBLE
        presenter?.refreshDisplay()
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info("ShoppingH5Fragment", "onCreateView ${this}")
        // The layout is inflated and the WebView set up only once per fragment instance. Later
        // calls return the same rootView.
        if (rootView == null) {
            rootView = inflateLayout(inflater, R.layout.shopping_h5_result_page)
            initWebView(rootView)
        }
        return rootView
    }

    private fun isPetal(result: H5ProviderResult?): Boolean {
        if (result?.providerName == "Petal") {
            return true
        }
        return false
    }

    private fun isTaobao(result: H5ProviderResult?): Boolean {
        if (result?.providerName == "淘宝") {
            return true
        }
        return false
    }

    private fun isJingdong(result: H5ProviderResult?): Boolean {
        if (result?.providerName == "京东") {
            return true
        }
        return false
    }

    private fun initWebView(rootview: View?) {
        // Without a usable WebView, only a display refresh happens and webView stays null, so
        // acceptsResult never starts a load.
        if (!WebViewUtil.isWebViewEnabled()) { // webview不可用
            presenter?.refreshDisplay()
        } else {
            context?.let { context ->
                val mInflaterCustomBridge = LayoutInflater.from(context)
                customWebView = mInflaterCustomBridge.inflate(R.layout.webview_custombridge, null) as? CustomBridgeWebView
            }
            // The custom view is appended to the root at full width and wrap-content height. If
            // inflation failed or the cast did not match, nothing is added.
            customWebView?.let { inflaterCustomBridge ->
                val relativeParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                (rootview as? ViewGroup?)?.addView(inflaterCustomBridge, relativeParams)
            }
            // registerHandlers works on this field, so the lookup must come before both setup
            // calls.
            webView = rootview?.findViewById(R.id.webview)
            setupWebView(webView) // 初始化WebView的设置
            registerHandlers()
        }
    }

    private fun setupWebView(webView: BridgeWebView?) {
        if (WebViewUtil.isWebViewEnabled()) {
            Logger.info("ShoppingH5Fragment", "webview is enabled")
            WebView.setWebContentsDebuggingEnabled(false)
        }
        webView?.setBackgroundColor(Color.TRANSPARENT)
        // The client keeps a reference to this fragment so that page events can change webView
        // visibility and call the presenter.
        webView?.setWebViewClient(ShoppingH5WebClient(webView, this))
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.loadWithOverviewMode = true // 加载H5调整自适应窗口
        webView?.settings?.useWideViewPort = true
        // File, file-URL and content access and geolocation are turned off, while JavaScript stays
        // on for the bridge.
        webView?.settings?.allowFileAccess = false
        webView?.settings?.allowUniversalAccessFromFileURLs = false
        webView?.settings?.allowContentAccess = false
        webView?.settings?.setGeolocationEnabled(false)
        // forceDark exists only from API 29, so older versions skip this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView?.settings?.forceDark = WebSettings.FORCE_DARK_OFF
        }
    }

    private fun buildIxbetoUrl(h5Url: String?) : String {
        // A null or empty URL is logged and returned as an empty string, which acceptsResult still
        // passes to loadUrl.
        if (h5Url.isNullOrEmpty()) {
            Logger.error("ShoppingH5Fragment", "h5Url is null or empty")
            return ""
        }
        val builder = Uri.parse(h5Url).buildUpon()
        // For example, running as com.huawei.ixbeto adds backPackageName=ixbeto.
        val map: Map<String, String> = mapOf("com.huawei.scanner" to "hivision",
                "com.huawei.ixbeto" to "ixbeto")
        builder.appendQueryParameter("backPackageName", map.get(BaseAppUtil.getContext().packageName))
        return builder.build().toString()
    }

    private fun buildDefaultUrl(h5Url: String?) : String {
        if (h5Url.isNullOrEmpty()) {
            Logger.error("ShoppingH5Fragment", "h5Url is null or empty")
            return ""
        }
        val builder = Uri.parse(h5Url).buildUpon()
        // In dark mode, with a font scale that prints as 1.0, the URL gains
        // theme=dark&font=1.0&appv= followed by the app version name. In light mode the theme
        // parameter is left out.
        if (BaseAppUtil.isDark(context)) {
            builder.appendQueryParameter("theme", "dark")
        }
        builder.appendQueryParameter("font", FontUtil.getFontScale().toString())
        builder.appendQueryParameter("appv", OsInfoUtil.getAppVersionName())
        return builder.build().toString()
    }

    private fun registerHandlers() {
        Logger.info("ShoppingH5Fragment", "registerHandler")
        // The page calls each handler through the bridge with a data string. openPanel ignores
        // that data and hides the banner only when the controller is a ShopBannerPresenter.
        webView?.registerHandler("openPanel") { _, _ ->
            Logger.info("ShoppingH5Fragment", "openPanel")
            (presenter?.getController() as? ShopBannerPresenter)?.hideBanner()
        }
        webView?.registerHandler("jumpToTaobao") { data, _ ->
            Logger.info("ShoppingH5Fragment", "jumpToTaobao")
            // resourceType is always set to 4. recordType comes from the current result's
            // providerInfo, or else a per-handler default: 4 here, 3 for jumpToJingdong and 5 for
            // clickPetalCardJump.
            val bean = JsonUtil.jsonToBean(data, JumpStrategyBean::class.java)
            bean.resourceType = "4"
            bean.recordType = providerResult?.providerInfo?.recordType ?: "4"
            // The jump is dropped when there is no presenter or when its controller is another
            // type.
            if (presenter?.getController() is ShopBannerPresenter) {
                (presenter.getController() as ShopBannerPresenter).handleJump(bean)
            }
        }
        webView?.registerHandler("jumpToJingdong") { data, _ ->
            Logger.info("ShoppingH5Fragment", "jumpToJingdong")
            val bean = JsonUtil.jsonToBean(data, JumpStrategyBean::class.java)
            // Only this handler sets the target package, overriding any packageName parsed from
            // the page data.
            bean.packageName = "com.jingdong.app.mall"
            bean.resourceType = "4"
            bean.recordType = providerResult?.providerInfo?.recordType ?: "3"
            if (presenter?.getController() is ShopBannerPresenter) {
                (presenter.getController() as ShopBannerPresenter).handleJump(bean)
            }
        }
        webView?.registerHandler("clickPetalCardJump") { data, _ ->
            Logger.info("ShoppingH5Fragment", "clickPetalCardJump")
            val bean = JsonUtil.jsonToBean(data, JumpStrategyBean::class.java)
            bean.resourceType = "4"
            bean.recordType = providerResult?.providerInfo?.recordType ?: "5"
            if (presenter?.getController() is ShopBannerPresenter) {
                (presenter.getController() as ShopBannerPresenter).handleJump(bean)
            }
        }
    }

    override fun onDestroy() {
        Logger.info("ShoppingH5Fragment", "onDestroy remove all views")
        // The custom view's cache is cleared, and every child of the root removed, only when that
        // custom view was created.
        if (customWebView != null) {
            customWebView?.clearCache(true)
            (rootView as? ViewGroup)?.removeAllViews()
        }
        webView?.visibility = View.GONE
        // Loading is stopped and the WebView detached from its parent before destroy. The field is
        // then nulled so later acceptsResult calls skip loading.
        webView?.stopLoading()
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.destroy()
        webView = null
        // Resetting the flag lets the same result object load again if it is passed to a new
        // fragment.
        providerResult?.hasLoaded = false
        super.onDestroy()
    }

    /**
     * Reports loading progress through ActionMessenger and shows the fragment's WebView once a
     * page finishes.
     */
    class ShoppingH5WebClient(webView: BridgeWebView?, fragment: ShoppingH5Fragment) : BridgeWebViewClient(webView) {
        private val fragment: ShoppingH5Fragment = fragment

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            ActionMessenger.getInstance().sendAction("加载资源", 1)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            Logger.info("ShoppingH5Fragment", "Landmark Level Show: H5 show finish,webview visibility ${fragment.webView?.visibility}")
            super.onPageFinished(view, url)
            // Visibility and the refresh are applied only while the fragment is still attached to
            // an activity.
            if (fragment.getActivity() != null && fragment.isAdded()) {
                fragment.webView?.visibility = View.VISIBLE
                fragment.presenter?.refreshDisplay()
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            ActionMessenger.getInstance().sendAction("开始加载", 1)
        }

        /**
         * Both error callbacks leave all handling to BridgeWebViewClient.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }
    }
}
