// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge, not served by Maven Central):
// a WebView whose page script calls the registered handlers through the JavaScript interface
// "WebViewJavascriptBridge": callHandler(name, data) runs the handler of that name on the main
// thread; its answer is handed to the page's function WebViewJavascriptBridge._handleResponse.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    @JavascriptInterface
    public void callHandler(final String handlerName, final String data) {
        mainHandler.post(() -> {
            BridgeHandler handler = handlers.get(handlerName);
            if (handler != null) {
                handler.handler(data, answer -> evaluateJavascript(
                        "WebViewJavascriptBridge._handleResponse(" + org.json.JSONObject.quote(answer) + ")", null));
            }
        });
    }
}
