/*
 * A WebView set up in its two-argument constructor with a JavaScript bridge named
 * ixbeto_toAndroid, a download handler, custom web and chrome clients, and the text of the bundled
 * insert.js asset. The other constructors only create jsCallback. The bridge class reads and
 * writes the package-visible mContext, mHandler, dialog and dialogShowing fields. Vertical drags
 * past the touch slop are reported to a ScrollCallBack. destroy drops listeners, clears pending
 * handler work and detaches the dialog callback.
 */
package com.huawei.ixbeto.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.ixbeto.app.dialog.ConfirmDialog;
import com.huawei.ixbeto.utils.DownloadHandler;
import com.huawei.ixbeto.utils.LogUtils;
import com.huawei.ixbeto.ScrollCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AuxiliaryWebView extends WebView {
    public static final String TAG = AuxiliaryWebView.class.getSimpleName();

    WebViewStateListener stateListener;

    public ValueCallback<String> jsCallback;

    public Handler mHandler;

    private AuxiliaryChromeClient chromeClient;

    public Context mContext;

    private int mTouchSlop;

    private float lastTouchY;

    private ScrollCallBack scrollCallback;

    private int savedOrientation;

    /**
     * Holds the full text of insert.js, read once in the two-argument constructor. It stays null
     * if the asset could not be opened.
     */
    String insertScript = null;

    public String pageUrl = null;
    public boolean mediaPlayed = false;
    public boolean mediaReady = false;

    /**
     * The bridge sets this to true after it shows a confirm dialog. While it is true, playCheck
     * opens no further dialog.
     */
    boolean dialogShowing = false;
    ConfirmDialog dialog;

    public boolean pageLoaded = false;

    volatile boolean needClearHistory = false;

    private boolean orientationLocked = false;

    public void setScrollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallback = scrollCallBack;
    }

    private boolean displayState;

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Passing true saves the activity's current requested orientation and forces landscape.
     * Passing false restores the saved value only if an earlier true call locked it, so an
     * unmatched false does nothing. mContext must be an Activity for the casts to succeed.
     */
    final void setOrientationForAnotherWebView(boolean isRequired){
        if (isRequired) {
            orientationLocked = true;
            savedOrientation = ((Activity) mContext).getRequestedOrientation();
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (orientationLocked) {
                ((Activity) mContext).setRequestedOrientation(savedOrientation);
                orientationLocked = false;
            }
        }
    }

    public void setNeedClearHistory(boolean need) {
        needClearHistory = need;
    }

    public AuxiliaryWebView(Context context) {
        super(context);
        jsCallback = new JsResultCallback(this);
    }

    public AuxiliaryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jsCallback = new JsResultCallback(this);
        // Only this constructor stores mContext, applies the settings below, registers the bridge
        // and clients, and reads the touch slop. The other constructors leave all of these unset.
        mContext = context;

        LogUtils.info(TAG, "init AuxiliaryWebView");

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // for storage
        webSettings.setDomStorageEnabled(true);

        // for application cache
        webSettings.setAppCacheMaxSize(8388608);

        File dir = mContext.getApplicationContext().getCacheDir();
        if (!LogUtils.checkNull(TAG, dir)) {
            webSettings.setAppCachePath(dir.getAbsolutePath());
        }

        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // Page script reaches the bridge as ixbeto_toAndroid.playCheck(id).
        addJavascriptInterface(new AuxiliaryWebView$AndroidtoJs(this), "ixbeto_toAndroid");

        setDownloadListener(new DownloadHandler(mContext));

        setWebViewClient(new AuxiliaryWebViewClient(this, (byte) 0));

        chromeClient = new AuxiliaryChromeClient(this);
        setWebChromeClient(chromeClient);

        setBackgroundColor(Color.TRANSPARENT);
        // setWebContentsDebuggingEnabled is static, so following the app's debuggable flag here
        // applies to every WebView in the process.
        setWebContentsDebuggingEnabled(
                (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        AssetManager assetManager = mContext.getAssets();
        InputStream input;
        Scanner s = null;
        try {
            input = assetManager.open("insert.js");
            LogUtils.info(TAG, "input text=" + input);
            s = new Scanner(input, "UTF-8");
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // asset as one token.
            insertScript = s.useDelimiter("\\A").next();
        } catch (IOException e) {
            LogUtils.error(TAG, "initJsString IOException.");
        } finally {
            // Closing the Scanner also closes the asset stream. If open failed, s is still null
            // and there is nothing to close.
            if (s != null) {
                s.close();
            }
        }

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AuxiliaryWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        jsCallback = new JsResultCallback(this);
    }

    public AuxiliaryWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        jsCallback = new JsResultCallback(this);
    }

    public void setOnWebViewStateChangedListener(WebViewStateListener listener) {
        stateListener = listener;
    }

    public AuxiliaryChromeClient getChromeClient() {
        return chromeClient;
    }

    public void setDisplayState(boolean display) {
        displayState = display;
    }

    public boolean getDisplayState() {
        return displayState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY becomes -1 on ACTION_UP, so moves after a lift and before the next
                // down report nothing. It is not updated on moves, so dX is always measured from
                // the down point.
                if (lastTouchY != -1) {
                    float touchY = ev.getRawY();
                    float touchX = ev.getRawX();

                    float dX = touchY - lastTouchY;

                    // && binds tighter than ||, so a downward drag past the slop counts only while
                    // the page is scrolled to the top, and an upward drag past the slop always
                    // counts. Example: with slop 8 and a down at Y 100, a move to 110 gives dX 10,
                    // reported only if getScrollY() is 0. A move to 90 gives dX -10, reported with
                    // the third argument true.
                    if (dX > mTouchSlop && getScrollY() == 0 || dX < -mTouchSlop) {
                        LogUtils.debug(TAG, "positive vertical scroll");

                        if (!LogUtils.checkNull(TAG, scrollCallback)) {
                            scrollCallback.onScroll(touchX, touchY, dX < 0);
                        }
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
    public void destroy() {
        super.destroy();
        stateListener = null;
        mContext = null;
        chromeClient = null;
        scrollCallback = null;

        if (mHandler != null) {
            // Passing null removes every pending runnable and message on this handler, including
            // play scripts the bridge posted.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (dialog != null) {
            // The callback is cleared as well, because the bridge builds it with a reference to
            // this view.
            dialog.callback = null;
            dialog = null;
        }
    }
}
