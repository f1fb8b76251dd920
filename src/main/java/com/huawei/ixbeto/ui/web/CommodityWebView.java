/*
 * A WebView that stands between callers and their clients. The chrome client given to
 * setWebChromeClient is stored and passed to a CommodityChromeClient wrapper, which the
 * two-argument constructor installs on the base view. Two WebViewClients are stored as
 * taobaoClient and ixbetoClient, and whichever of their setters runs first installs one
 * CommodityWebViewClient on the base view. Vertical drags past the touch slop are reported to a
 * ScrollCallBack, and destroy drops every stored client and callback.
 */
package com.huawei.ixbeto.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ixbeto.utils.LogUtils;
import com.huawei.ixbeto.ScrollCallBack;

public class CommodityWebView extends WebView {
    static final String TAG = CommodityWebView.class.getSimpleName();

    private int mTouchSlop;

    private float lastTouchY;

    private ScrollCallBack scrollCallback;

    WebChromeClient chromeClient;

    WebViewClient taobaoClient;

    WebViewClient ixbetoClient;

    private ForwardingChromeClient chromeWrapper;

    public void setTouchableState(int state) {

    }

    public CommodityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chromeWrapper = new CommodityChromeClient(this);
        // super is called here because the override below only stores the client. This is the one
        // place the wrapper is installed on the base view.
        super.setWebChromeClient(chromeWrapper);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallback = scrollCallBack;
    }

    public CommodityWebView(Context context) {
        // This constructor creates no wrapper and reads no touch slop. mTouchSlop stays 0, and
        // setWebChromeClient only stores the client.
        super(context);
    }

    public CommodityWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.debug(TAG, "onTouchEvent y=" + ev.getRawY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchY == -1) {
                    break;
                }
                float touchY = ev.getRawY();
                float touchX = ev.getRawX();

                float dX = touchY - lastTouchY;

                // A downward drag past the slop counts only at scroll top, while an upward one
                // always counts. The distance is measured from the down point, and the third
                // argument is true for upward drags.
                if (dX > mTouchSlop && getScrollY() == 0 || dX < -mTouchSlop) {
                    LogUtils.debug(TAG, "positive vertical scroll");

                    if (!LogUtils.checkNull(TAG, scrollCallback)) {
                        scrollCallback.onScroll(touchX, touchY, dX < 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
        // The wrapper is null on views built without it, and then the client is only stored.
        if (chromeWrapper != null) {
            chromeWrapper.chromeClient = this.chromeClient;
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.taobaoClient = client;
        // The dispatching client is installed only if the other setter has not run yet. Calling
        // this setter again before the other one installs a fresh instance.
        if (ixbetoClient == null) {
            super.setWebViewClient(new CommodityWebViewClient(this, (byte) 0));
        }
        LogUtils.debug(TAG, "setWebViewClient: taobaoclient");
    }

    public void setIxbeToWebViewClient(WebViewClient clien) {
        this.ixbetoClient = clien;
        if (taobaoClient == null) {
            super.setWebViewClient(new CommodityWebViewClient(this, (byte) 0));
        }
        LogUtils.debug(TAG, "setWebViewClient: hitouchclient");
    }

    @Override
    public void destroy() {
        super.destroy();
        chromeClient = null;
        taobaoClient = null;
        ixbetoClient = null;
        chromeWrapper = null;
        scrollCallback = null;
    }
}
