package com.huawei.agconnect.apms.instrument.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the AppGallery Connect performance monitoring SDK (APMS, not on Maven Central):
 * sets the web view's client, which the SDK would wrap to time the page loads. Nothing is timed.
 */
public final class APMSH5LoadInstrument {
    private APMSH5LoadInstrument() {
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
