/*
 * Shows segmented text in a web view and drives what is visible from integer actions passed to
 * setState. The actions cover loading flags, a reset that clears old content and shows the loading
 * layout, fling and content-ready events that reveal the web view once both have arrived, a
 * no-content check, a fade-in and a network error view inflated from a stub. controlMessage
 * schedules or cancels handler messages. setViewTopOffset centres the loading layout below a top
 * offset. release tears down the views, web views, handler messages and network receiver.
 * onFinishInflate must run before setState, because the action cases use the views it looks up.
 */
package com.huawei.hitouch.ui.basal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.compat.R;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hitouch.RetryListener;
import com.huawei.hitouch.ScrollCallBack;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.app.dialog.ConfirmDialog;
import com.huawei.hitouch.app.dialog.DialogManager;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult;
import com.huawei.hitouch.constants.Constants;
import com.huawei.hitouch.suppliedservice.plugin.IxbeToPlugin;
import com.huawei.hitouch.ui.NetErrorLayout;
import com.huawei.hitouch.ui.NoContentLayout;
import com.huawei.hitouch.ui.web.AuxiliaryWebView;
import com.huawei.hitouch.ui.web.SegmentationStateListener;
import com.huawei.hitouch.ui.web.SegmentationWebView;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.ResourceUtils;
import com.huawei.hitouch.utils.StringUtils;
import com.huawei.hitouch.utils.PreferenceUtils;

import org.apache.cordova.CordovaWebViewImpl;

public class SegmentationPage
    extends BasePage {
    public static final String TAG = SegmentationPage.class.getSimpleName();
    
    /**
     * unregisterNetworkReceiver unregisters this receiver only while receiverRegistered is true,
     * since unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new LayoutChangeListener(this);
    
    private TextView titleText;
    
    public ViewStub netErrorStub;
    
    FrameLayout rootFrame;
    
    public LinearLayout loadingLayout;
    
    public NoContentLayout noContentLayout;
    
    public NetErrorLayout netErrorLayout;
    
    public AuxiliaryWebView auxiliaryWebView;
    
    public SegmentationWebView segmentationWebView;
    
    public CordovaWebViewImpl cordovaWebView;
    
    public Context mContext;
    
    public Handler mHandler;
    
    public View rootView;

    /**
     * Read in onFinishInflate from the "sp_already_load" preference, with true as the default, and
     * passed to the segmentation web view.
     */
    private boolean alreadyLoaded;
    boolean enabledFlag;
    boolean connected;
    boolean loading;
    boolean pressSegmentWord;
    private int viewTopOffset;
    private boolean pageFlinging;
    /**
     * True while the auxiliary web view is in its reset state. Action 50 resets it only when this
     * is false, and showWebContent picks its address from this flag.
     */
    public volatile boolean auxiliaryLoaded;
    /**
     * Set by showNetError and cleared only by action 50. While it is true, actions 51, 52 and 53
     * reveal nothing and showWebContent only logs.
     */
    public boolean webViewLoading;
    public boolean receiverRegistered;
    /**
     * contentReady (set by action 53) and pendingShow (set by action 51) form a handshake: the web
     * view becomes visible when the second of the two arrives, in either order, and action 50
     * clears both.
     */
    private boolean contentReady;
    private boolean pendingShow;
    private ConfirmDialog dialog;
    RetryListener retryListener;
    ScrollCallBack scrollCallback;
    
    public SegmentationPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        alreadyLoaded = true;
        loading = false;
        enabledFlag = true;
        pressSegmentWord = false;
        auxiliaryLoaded = false;
        webViewLoading = false;
        viewTopOffset = 0;
        receiverRegistered = false;
        connected = false;
        mContext = context;
    }

    public SegmentationPage(Context context) {
        this(context, null, 0);
        mContext = context;
    }
    
    public SegmentationPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only the XML constructor registers the scroll listener with IxbeToPlugin.
        IxbeToPlugin.setScrollListener(new PageScrollListener(this));
        mContext = context;
    }
    
    /**
     * Also forwards the callback to noContentLayout. netErrorLayout gets the callback only when
     * showNetError inflates it, so a callback set after that does not reach it.
     */
    public void setScrolledTopCallback(ScrollCallBack callback) {
        scrollCallback = callback;
        if (noContentLayout != null) {
            noContentLayout.setScrollCallBack(scrollCallback);
        }
    }
    
    public void setOnRetryListener(RetryListener hmstSearchView) {
        retryListener = hmstSearchView;
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    
    public void setIsPressSegmentWord(boolean isPressSegmentWord) {
        pressSegmentWord = isPressSegmentWord;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The preference default of true means a missing entry counts as already loaded.
        alreadyLoaded = PreferenceUtils.getBoolean(mContext, "sp_already_load", true);
        segmentationWebView = (SegmentationWebView)findViewById(2131624149);
        LogUtils.d(TAG, "initTextWebView after SegmentationWebView");
        segmentationWebView.setLoadState(alreadyLoaded);
        auxiliaryWebView = (AuxiliaryWebView)findViewById(2131624150);
        auxiliaryWebView.setOnWebViewStateChangedListener(new AuxiliaryStateListener(this, (byte)0));
        netErrorStub = (ViewStub)findViewById(2131624143);
        noContentLayout = (NoContentLayout)findViewById(2131624152);
        loadingLayout = (LinearLayout)findViewById(2131624151);
        titleText = (TextView)findViewById(2131624292);
        // Marking the auxiliary view as loaded here makes the first action 50 skip
        // resetAuxiliaryWebView and makes showWebContent use the fixed address.
        auxiliaryLoaded = true;
        LogUtils.d(TAG, "color=" + ResourceUtils.getColor(2131492993));
        setBackgroundColor(ResourceUtils.getColor(2131492993));
    }
    
    @Override
    public String getPageTag() {
        return "SEGMENTATION_PAGE";
    }
    
    @Override
    public EmotionGSONResult.EMOTION_TYPE getType() {
        return EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR;
    }

    @Override
    public boolean getPageFlingVerticalState() {
        return pageFlinging;
    }

    @Override
    public final void setState(int i) {
        LogUtils.i(TAG, "current state:" + i);
        // The base class records the action first, so state reflects it even for action values
        // that no case below handles.
        super.setState(i);
        switch (i) {
            case 0:
                loading = true;
                break;
            case 1:
                loading = false;
                break;
            // Reset for new content. webViewLoading is cleared before showWebContent runs, so an
            // earlier network error no longer stops the loading layout from appearing.
            case 50:
                pageFlinging = false;
                contentReady = false;
                pendingShow = false;
                webViewLoading = false;
                segmentationWebView.setVisibility(View.INVISIBLE);
                segmentationWebView.clearView();
                noContentLayout.setVisibility(View.GONE);
                if (netErrorLayout != null) {
                    netErrorLayout.setVisibility(View.GONE);
                }
                if (!auxiliaryLoaded) {
                    resetAuxiliaryWebView();
                }
                showWebContent();
                break;
            case 51:
                // A fling marks the web view as wanted and shows it at once if content is already
                // ready; otherwise action 53 shows it later.
                if (!webViewLoading) {
                    pageFlinging = true;
                    pendingShow = true;
                    if (contentReady) {
                        hideContentLayout();
                        segmentationWebView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Content is ready. If a fling already arrived and no network error is showing, the
            // loading layout is hidden and the web view is revealed.
            case 53:
                contentReady = true;
                if (pendingShow && !webViewLoading) {
                    hideContentLayout();
                    segmentationWebView.setVisibility(View.VISIBLE);
                }
                break;
            case 52:
                // Decides whether there is no content. Word-segmentation failure means no content.
                // If resultCode is -1, a urlResultCode of 0 or -1 means content is present, and
                // any other value, for example 404, means no content. Any other resultCode means
                // content is present.
                if (!webViewLoading) {
                    pageFlinging = true;
                    hideContentLayout();
                    com.huawei.hitouch.content.ContentResultManager resultManager = com.huawei.hitouch.content.ContentResultManager.getInstance();
                    // No content when the word segmentation or the card URL request failed
                    boolean bNoContent;
                    if (resultManager.isSegWordsFailed()) {
                        bNoContent = true;
                        LogUtils.log(com.huawei.hitouch.content.ContentResultManager.TAG, "isNoContent segWords fail");
                    } else if (resultManager.resultCode == -1) {
                        LogUtils.log(com.huawei.hitouch.content.ContentResultManager.TAG, "mUrlRCode" + resultManager.urlResultCode);
                        if (resultManager.urlResultCode == 0 || resultManager.urlResultCode == -1) {
                            bNoContent = false;
                        } else {
                            bNoContent = true;
                            LogUtils.log(com.huawei.hitouch.content.ContentResultManager.TAG, "Get cardUrl fail");
                        }
                        if (bNoContent) {
                            bNoContent = true;
                            LogUtils.log(com.huawei.hitouch.content.ContentResultManager.TAG, "isNoContent cards fail");
                        } else {
                            bNoContent = false;
                        }
                    } else {
                        bNoContent = false;
                    }
                    // The no-content layout is shown only when R.o(mContext) also returns true;
                    // otherwise its visibility stays as it was.
                    if (bNoContent && R.o(mContext)) {
                        noContentLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The event is reported even when webViewLoading skipped the check above.
                EventReporter.report(51, "{type:ocr,reason:text}");
                break;
            // Fades the page in from fully transparent to opaque over 500 ms; fillBefore and
            // fillAfter hold the start and end alpha around the run.
            case 2:
                setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setFillBefore(true);
                startAnimation(alphaAnimation);
                break;
            case 10:
                pageFlinging = true;
                showNetError();
                break;
        }
    }
    
    public ScrollCallBack getScrolledTopCallback() {
        return scrollCallback;
    }
    
    // conType 0 (re)schedules the message after the delay, 1 cancels a pending one
    public final void controlMessage(int what, int delayMillis, Constants.WEB_VIEW_TYPE webViewType, int conType) {
        // Does nothing until setHandler has supplied a handler, and a conType other than 0 or 1 is
        // ignored.
        if (!LogUtils.isNull(TAG, mHandler)) {
            switch (conType) {
                case 1:
                    if (mHandler.hasMessages(what)) {
                        mHandler.removeMessages(what);
                    }
                    break;
                case 0:
                    // Removing before sending keeps at most one pending message per what, so
                    // repeated calls restart the delay: calls at 0 ms and at 200 ms with a 1000 ms
                    // delay deliver one message at about 1200 ms.
                    mHandler.removeMessages(what);
                    Message message = new Message();
                    message.what = what;
                    if (!LogUtils.isNull(TAG, webViewType)) {
                        // arg1 carries the web view type's ordinal; with a null type it stays at
                        // the Message default of 0.
                        message.arg1 = webViewType.ordinal();
                    }
                    mHandler.sendMessageDelayed(message, delayMillis);
                    break;
            }
        }
    }
    
    public final void showWebContent() {
        if (webViewLoading) {
            LogUtils.i(TAG, "Webview Loading ... Or Net Error");
        } else {
            // With auxiliaryLoaded true a fixed address is used; otherwise the auxiliary web
            // view's current URL is used, and an empty one leaves the loading layout hidden.
            String url = auxiliaryLoaded ? "https://content.example/web/v1/index.html" : auxiliaryWebView.getUrl();
            if (StringUtils.isEmpty(url)) {
                LogUtils.i(TAG, "Auxiliary Webview URL invalid!!!");
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideContentLayout() {
        // The null checks make this a no-op once release has cleared these fields.
        if (!LogUtils.isNull(TAG, loadingLayout) && !LogUtils.isNull(TAG, titleText)) {
            loadingLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }
    }

    public final void showDialog(String content) {
        // The old dialog's callback is detached first, so a replaced dialog's ConfirmCallback can
        // no longer act on this page.
        if (dialog != null) {
            dialog.callback = null;
        }
        dialog = new ConfirmDialog(new ConfirmCallback(this, content));
        DialogManager.show(mContext, dialog);
    }

    public final void showNetError() {
        // Setting the flag first blocks actions 51, 52 and 53 and showWebContent until the next
        // action 50; the same value is also passed to the error layout.
        webViewLoading = true;
        hideContentLayout();
        segmentationWebView.setVisibility(View.GONE);
        if (LogUtils.isNull(TAG, netErrorStub)) {
            LogUtils.e(TAG, "Net Error Layout is dismissed!");
        } else {
            // A ViewStub has a parent only until it is inflated. The first call therefore inflates
            // and wires the error layout, and later calls set the stub's visibility, which
            // ViewStub passes on to the inflated view.
            if (netErrorStub.getParent() != null) {
                netErrorStub.inflate();
                netErrorLayout = (NetErrorLayout)findViewById(2131624144);
                if (netErrorLayout != null) {
                    netErrorLayout.setNetOnClickListener(new NetRetryClickListener(this, (byte)0));
                    netErrorLayout.setNetworkErrorViewState(webViewLoading);
                    netErrorLayout.setScrollCallBack(scrollCallback);
                    // A zero offset is not pushed here, but onLayout passes the current offset on
                    // again after each layout.
                    if (viewTopOffset != 0) {
                        netErrorLayout.setViewTopOffset(viewTopOffset);
                    }
                }
            } else {
                LogUtils.e(TAG, "showNetErrorView set visible");
                netErrorStub.setVisibility(View.VISIBLE);
            }
            EventReporter.report(51, "{type:ocr,reason:net}");
        }
    }

    public void resetAuxiliaryWebView() {
        // Stops the auxiliary web view, hides it, blanks it and clears its media, URL, load and
        // handler fields, so the next showWebContent uses the fixed address again.
        auxiliaryLoaded = true;
        LogUtils.i(TAG, "Auxiliary WebView Backpress");
        segmentationWebView.setVisibility(View.VISIBLE);
        if (!LogUtils.isNull(TAG, auxiliaryWebView)) {
            AuxiliaryWebView newWebView = auxiliaryWebView;
            newWebView.stopLoading();
            newWebView.setVisibility(View.GONE);
            newWebView.loadUrl("about:blank");
            newWebView.setNeedClearHistory(true);
            newWebView.mediaPlayed = false;
            newWebView.mediaReady = false;
            newWebView.pageUrl = null;
            newWebView.pageLoaded = false;
            newWebView.mHandler = null;
        }
        unregisterNetworkReceiver();
    }
    
    private void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mContext.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }
    
    public final void release() {
        // The network receiver is unregistered before mContext is set to null, because
        // unregistering needs the context; after release the page cannot be used, since setState
        // and the other methods depend on the fields cleared here.
        removeAllViews();
        detachAllViewsFromParent();
        // Removing callbacks with a null token drops every pending message and runnable that
        // controlMessage scheduled.
        mHandler.removeCallbacksAndMessages(null);
        unregisterNetworkReceiver();
        mContext = null;
        if (auxiliaryWebView != null) {
            auxiliaryWebView.removeAllViews();
            auxiliaryWebView.destroy();
            auxiliaryWebView = null;
        }
        if (segmentationWebView != null) {
            segmentationWebView.removeAllViews();
            segmentationWebView.destroy();
            segmentationWebView = null;
        }
        cordovaWebView = null;
        mHandler = null;
        rootFrame = null;
        netErrorLayout = null;
        noContentLayout = null;
        loadingLayout = null;
        netErrorStub = null;
        titleText = null;
        retryListener = null;
        scrollCallback = null;
        if (dialog != null) {
            dialog.callback = null;
            dialog = null;
        }
    }
    
    public void setRootView(View view) {
        rootView = view;
        // The frame is looked up inside the given root view, not inside this page.
        rootFrame = (FrameLayout)rootView.findViewById(2131624065);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Reapplies the offset after each layout so the loading layout is centred using the new
        // measured heights.
        super.onLayout(changed, l, t, r, b);
        setViewTopOffset(viewTopOffset);
    }
    
    @Override
    public void setViewTopOffset(int viewTopOffset) {
        this.viewTopOffset = viewTopOffset;
        if (netErrorLayout != null) {
            netErrorLayout.setViewTopOffset(viewTopOffset);
        }
        if (noContentLayout != null) {
            noContentLayout.setViewTopOffset(viewTopOffset);
        }
        if (loadingLayout != null) {
            // Center the loading layout in the space below the top offset
            int yOffset = (getMeasuredHeight() - loadingLayout.getMeasuredHeight() - this.viewTopOffset) / 2;
            if (yOffset < 0) {
                yOffset = 0;
            }
            if (yOffset != loadingLayout.getTop()) {
                loadingLayout.offsetTopAndBottom(yOffset - loadingLayout.getTop());
            }
        }
    }
    
    public void setOnWebViewStateChangedListener(SegmentationStateListener webViewStateChangedListener) {
        // segmentationWebView is set in onFinishInflate, so this call must come after inflation.
        segmentationWebView.setOnWebViewStateChangedListener(webViewStateChangedListener);
    }
}
