// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd:jsbridge, not served by Maven
// Central): the page client of a BridgeWebView; the page's events reach the subclass unchanged.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
