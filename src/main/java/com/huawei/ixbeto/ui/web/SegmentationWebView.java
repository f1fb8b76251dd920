/*
 * A Cordova SystemWebView that its two-argument constructor prepares for page content. It turns on
 * JavaScript and file access while blocking mixed content and universal access from file URLs. It
 * builds its own SystemWebViewEngine and installs segmentation web and chrome clients, both given
 * this view and the engine, with the web client also given the asset manager. loadState and
 * stateListener are package-visible fields set through setLoadState and
 * setOnWebViewStateChangedListener. Vertical drags past the touch slop go to a ScrollCallBack.
 */
package com.huawei.ixbeto.ui.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.ixbeto.utils.LogUtils;
import com.huawei.ixbeto.ScrollCallBack;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class SegmentationWebView extends SystemWebView {
    static final String TAG = SegmentationWebView.class.getSimpleName();
    private SystemWebViewEngine engine;
    SegmentationStateListener stateListener;
    /**
     * Starts as true until setLoadState changes it.
     */
    boolean loadState = true;
    private WebSettings settings;

    private int mTouchSlop;
    private float lastTouchY;
    Context mContext;

    private ScrollCallBack scrollCallback;

    public void setScrollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallback = scrollCallBack;
    }

    public SegmentationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // This setting is static, so the app's debuggable flag here applies to every WebView in
        // the process.
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings = getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setBackgroundColor(Color.TRANSPARENT);
        // The engine must exist before the clients below, since both of them receive it.
        // getSystemWebViewEngine returns this instance until destroy sets it to null.
        engine = new SystemWebViewEngine(this);

        AssetManager assetManager = mContext.getAssets();

        setWebViewClient(new SegmentationWebViewClient(this, engine, assetManager));
        setWebChromeClient(new SegmentationChromeClient(this, engine));

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SegmentationWebView(Context context){
        // This builds a view with no settings, engine, clients or context. mTouchSlop stays 0, so
        // the threshold in onTouchEvent becomes zero.
        super(context);
    }

    public void setOnWebViewStateChangedListener(SegmentationStateListener listener) {
        stateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY is -1 between ACTION_UP and the next down, so moves in that gap
                // report nothing.
                if (lastTouchY == -1) {
                    break;
                }
                float touchY = ev.getRawY();
                float touchX = ev.getRawX();

                float dX = touchY - lastTouchY;

                // && binds tighter than ||, so a downward drag past the slop counts only at scroll
                // top and an upward drag always counts. Example: with slop 8 and a down at 200, a
                // move to 190 gives dX -10 and reports true.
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

    public SystemWebViewEngine getSystemWebViewEngine() {
        return engine;
    }

    public void setLoadState(boolean state){
        loadState = state;
    }

    @Override
    public void destroy(){
        // The base view is destroyed first, and then the context, engine, settings and listeners
        // are released.
        super.destroy();
        mContext = null;
        engine = null;
        settings = null;
        stateListener = null;
        scrollCallback = null;
    }
}
