/*
 * Renders an HTML string in a WebView and passes every link the user follows to a dispatcher that
 * opens a browser. newInstance stores the HTML in the fragment arguments. The view is inflated in
 * onCreateView, and onActivityCreated then sizes the web view, reads the HTML back and loads it.
 * Failures during inflation or setup are logged instead of thrown, and destroying the view clears
 * and destroys the WebView.
 */
package com.huawei.scanner.hwclassify.activity;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.scanner.basicmodule.util.basic.WebViewUtil;
import com.huawei.scanner.hwclassify.R;
import com.huawei.scanner.util.BrowserClickDispatcher;

import app.log.Logger;

import org.koin.java.KoinJavaComponent;

/**
 * Browser fragment.
 */
public class WebViewWithHtmlFragment extends Fragment {
    private static final String TAG = "WebViewWithHtmlFragment";

    private WebView mWebView = null;

    private View mView;

    private String mHtml;

    /**
     * Browser fragment new instance.
     *
     * @param cardHtml card html.
     * @return browser fragment.
     */
    public static WebViewWithHtmlFragment newInstance(String cardHtml) {
        Bundle args = new Bundle();
        // The same key is read back in initData.
        args.putString("searchUrl", cardHtml);

        WebViewWithHtmlFragment fragment = new WebViewWithHtmlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If inflation failed, mView is null and initView throws; the catch logs it and leaves the
        // page blank instead of crashing.
        try {
            initView();
            initData();
        } catch (Exception e) {
            Logger.error(TAG, "init WebView failed : WebView disabled");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        try {
            mView = inflater.inflate(R.layout.fragment_webview_with_html, container, false);
        } catch (Exception e) {
            Logger.error(TAG, "init WebView failed : WebView disabled");
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset below make a second call do nothing; clearCache(true) also
        // deletes cached files on disk.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void activityFinish() {
        // getActivity is null once the fragment is detached, and finish is skipped if the activity
        // is already closing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void initView() {
        mWebView = (WebView) mView.findViewById(R.id.webview_content);
        // The same dimension is used as start and end margin, so the content is inset equally on
        // both sides.
        int webPadding = (int) getResources().getDimension(R.dimen.ui_8_dp);
        // The cast requires the web view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.setMarginStart(webPadding);
        layoutParams.setMarginEnd(webPadding);
        mWebView.setLayoutParams(layoutParams);
    }

    private void initData() {
        if (getArguments() == null) {
            // Without arguments there is no HTML to show, so the hosting screen is closed.
            activityFinish();
            return;
        }

        mHtml = getArguments().getString("searchUrl");
        initBrowserView();
    }

    private void initBrowserView() {
        WebSettings settings = WebViewUtil.initWebSetting(mWebView);
        settings.setBlockNetworkImage(false);
        // The client is installed before loading, so the first link the user follows is already
        // intercepted.
        mWebView.setWebViewClient(new CardWebViewClient());
        settings.setLoadsImagesAutomatically(true);
        loadWebViewData();
    }

    private void loadWebViewData() {
        // With a null base URL, relative links and resources in the HTML have no origin to resolve
        // against.
        mWebView.loadDataWithBaseURL(null, mHtml, "text/html", "UTF-8", null);
    }

    /**
     * Web view client that opens clicked links in the browser.
     */
    public class CardWebViewClient extends WebViewClient {
        private CardWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The dispatcher is resolved from Koin on each click instead of once, and it is given
            // the current activity, which may be null if the fragment is detached.
            BrowserClickDispatcher browserClickDispatcher = KoinJavaComponent.<BrowserClickDispatcher>get(BrowserClickDispatcher.class);
            browserClickDispatcher.goToBrowser(getActivity(), url);
            // Returning true stops the WebView from loading the URL itself, so navigation stays on
            // the original page.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
