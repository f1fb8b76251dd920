/*
 * Shows one server-supplied card inside a scan result list by rendering a JS template with the
 * FastView engine, then turns taps on that card into app, quick-app or browser jumps. Call
 * createView first, because it creates mFastView, and render() does nothing without it. bind()
 * stores the card, template and data from a HagCloudViewBean, adds a font-scale flag to the data
 * and calls render(). render() passes a QueryAssertLoader (template script and widget info), a
 * RenderListenerImpl (reporting) and a CardMessageImpl (click handling) to
 * FastViewInstanceManager. The static sStartRenderTime is set in onViewCreated and read by both
 * render outcome reports.
 */
package com.huawei.scanner.hwclassify.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.common.fastview.FastViewInstanceManager;
import com.huawei.common.fastview.FastViewInstanceWrapper;
import com.huawei.fastengine.fastview.FastAppInfo;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.ICardMessage;
import com.huawei.fastengine.fastview.JSBundleLoader;
import com.huawei.fastengine.fastview.RenderListener;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.basic.ThreadPoolUtil;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.basicmodule.util.report.OpsReporterUtil;
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData;
import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast;
import com.huawei.scanner.hwclassify.R;
import com.huawei.scanner.hwclassify.api.ICardClickListener;
import com.huawei.scanner.hwclassify.api.OnCardFirstClickListener;
import com.huawei.scanner.hwclassify.bean.BaseViewBean;
import com.huawei.scanner.hwclassify.bean.CardDetailUrl;
import com.huawei.scanner.hwclassify.bean.HagCloudViewBean;
import com.huawei.scanner.hwclassify.common.QueryCard;
import com.huawei.scanner.hwclassify.common.QueryRelateApp;
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener;
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener;
import com.huawei.scanner.keyguardmodule.engine.KeyguardEngine;

import app.log.Logger;
import app.util.PackageUtil;
import app.source.ScanSourceMode;

import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.concurrent.RejectedExecutionException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * 华为卡片的样式
 *
 */
public class HwCloudViewHolder extends BaseViewHolder implements ICardClickListener, ActivitySuppliedHolder {
    private static final String TAG = "HwCloudViewHolder";
    /**
     * Render width in pixels used when BaseAppUtil reports the isDxdPhoneMainScreen case; every
     * other screen derives its width from FAST_VIEW_DEFAULT_WIDTH instead.
     */
    private static final int DXD_WIDTH = 1148;

    /**
     * Multiplied by the display density to get pixels, e.g. 360 at density 3.0 gives 1080.
     */
    private static final int FAST_VIEW_DEFAULT_WIDTH = 360;

    /**
     * With a limit of 1 and mRenderTimes only ever increased in this class, a holder renders at
     * most once; later render() calls return early.
     */
    private static final int MAX_RENDER_TIME = 1;

    private static final String CARD_CUSTOM = "cardCustom";

    private static final String EXTEND_INFO = "extendInfo";

    private static final String FONT_SCALE = "fontScale";

    /**
     * Written as extendInfo.cardCustom.fontScale into the card data before rendering.
     */
    private static final boolean IS_NEED_LARGE_TEXT = false;

    /**
     * Static, so it is shared by every holder: the latest onViewCreated overwrites it, and each
     * success or exception report reads whatever value is current.
     */
    private static Long sStartRenderTime = 0L;

    private FastView mFastView;

    private String mCategory;

    private OnCardFirstClickListener mOnCardFirstClickListener;

    private QueryCard mCard;

    private QueryRelateApp mApp;

    private String mCardTemplate;

    private int mRenderTimes = 0;

    private WeakReference<Activity> activityReference;

    private RenderListener mRenderListener;

    /**
     * Rebuilt on each render that gets past the guards; release() and resumeHandleCardMessage()
     * act on the current instance.
     */
    private CardMessageImpl mCardMessageListener;

    /**
     * Card JSON from the bean, changed in place by setCardTextFontScale before it is rendered.
     */
    private String mCardData;

    /**
     * Optional hook run after the built-in success reporting when the card finishes rendering.
     */
    @Nullable
    private Runnable mOnRenderSuccessListener;

    public HwCloudViewHolder() {
        mHolderName = TAG;
    }

    /**
     * Chooses the pixel width first, then wraps the view, loader, listener and click handler
     * together with the activity as LifecycleOwner, so the engine can follow that activity's
     * lifecycle.
     */
    private Optional<FastViewInstanceWrapper> createFastViewInstanceBean(FastView fastView,
            QueryAssertLoader jsBundleLoader, RenderListener renderListener) {
        int fastViewWidth;
        if (BaseAppUtil.isDxdPhoneMainScreen(BaseAppUtil.getContext())) {
            fastViewWidth = DXD_WIDTH;
        } else {
            fastViewWidth =
                (int) (FAST_VIEW_DEFAULT_WIDTH * BaseAppUtil.getContext().getResources().getDisplayMetrics().density);
        }
        if (activityReference != null) {
            Activity activity = this.activityReference.get();
            // A wrapper is built only while the activity is still alive and is a LifecycleOwner. In every
            // other case the result is empty, and render() passes null to renderView().
            if (activity instanceof LifecycleOwner) {
                return Optional.of(new FastViewInstanceWrapper(fastView, BaseAppUtil.getContext(), (LifecycleOwner) activity,
                    jsBundleLoader, renderListener, mCardMessageListener, fastViewWidth));
            }
        }
        return Optional.empty();
    }

    /**
     * Nests the parsed card data under a "cardParams" key, e.g. {"a":1} becomes
     * {"cardParams":{"a":1}}; input that is not a JSON object gives an empty result, and render()
     * then passes null as the card JSON.
     */
    private Optional<String> mtCardJsonToStr(String cardParamsStr) {
        Logger.e(TAG, "do fastview start render");
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectData = new JSONObject(cardParamsStr);
            jsonObject.put("cardParams", jsonObjectData);
            Logger.d(TAG, "json" + jsonObject.toString());
            return Optional.ofNullable(jsonObject.toString());
        } catch (JSONException e) {
            Logger.e(TAG, "parse image fail");
            return Optional.empty();
        }
    }

    /**
     * Adds the font-scale flag to mCardData, e.g. {"extendInfo":{}} becomes
     * {"extendInfo":{"cardCustom":{"fontScale":false}}}; any existing cardCustom object is
     * replaced.
     */
    private void setCardTextFontScale() {
        Logger.logInfo(TAG, "setCardTextFontScale");
        try {
            Logger.d(TAG, "before: " + mCardData);
            JSONObject cardData = new JSONObject(mCardData);
            // Throws if extendInfo is absent or not an object; the catch then leaves mCardData as
            // it was.
            JSONObject extendInfo = cardData.getJSONObject(EXTEND_INFO);
            JSONObject cardCusJSON = new JSONObject();
            cardCusJSON.put(FONT_SCALE, IS_NEED_LARGE_TEXT);
            extendInfo.put(CARD_CUSTOM, cardCusJSON);
            mCardData = cardData.toString();
            Logger.d(TAG, "after: " + mCardData);
        } catch (JSONException e) {
            Logger.e(TAG, "setCardTextFontScale error: " + e.getMessage());
        }
    }

    /**
     * Beans of any other type are ignored, so nothing is stored or rendered for them.
     */
    @Override
    public void bind(BaseViewBean baseViewBean) {
        Logger.logInfo(TAG, "bind");
        if (baseViewBean instanceof HagCloudViewBean) {
            HagCloudViewBean hagCloudViewBean = (HagCloudViewBean) baseViewBean;
            mCard = hagCloudViewBean.getCard();
            mCardData = hagCloudViewBean.getCardData();
            mCardTemplate = hagCloudViewBean.getCardTemplate();
            mCategory = hagCloudViewBean.getCategory();
            // Fixed app descriptor; QueryAssertLoader.loadWidget reads its package name and
            // version fields to build the widget info.
            mApp = new QueryRelateApp();
            mApp.setAppId("1000000");
            mApp.setPackageName("com.huawei.hag.card.demo");
            mApp.setVersionName("1.0.1");
            mApp.setVersionCode(1L);
            // Must run before render so the rendered data already carries the font-scale flag.
            setCardTextFontScale();
            render(mCardData);
            // Stored after rendering; CardMessageImpl.reportCardClick reads it later as the card's
            // service id.
            ReporterCacheData.setServiceId(hagCloudViewBean.getServiceId());
        }
    }

    @Override
    public void createView() {
        Logger.logInfo(TAG, "createView");
        // Inflated without a parent, so the layout params below are set by hand to fill the width
        // and wrap the height, with equal start and end margins.
        mView = LayoutInflater.from(BaseAppUtil.getContext()).inflate(R.layout.hw_js_render_card_layout, null);
        mFastView = mView.findViewById(R.id.fastview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int objectCardMargin =
                BaseAppUtil.getContext().getResources().getDimensionPixelSize(R.dimen.object_card_margin);
        params.setMarginStart(objectCardMargin);
        params.setMarginEnd(objectCardMargin);
        mView.setLayoutParams(params);
        mView.setBackground(null);
        mFastView.setBackground(null);
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * Calls super.release() first, then clears children and listeners. The FastView is handed to
     * FastViewInstanceManager before the field is nulled, and the click handler drops its own
     * references, so a later card message cannot reach the old activity.
     */
    @Override
    public void release() {
        Logger.logInfo(TAG, "release");
        super.release();
        if (mView instanceof RelativeLayout) {
            ((RelativeLayout) mView).removeAllViews();
        }
        mOnCardFirstClickListener = null;
        mView = null;
        FastViewInstanceManager.Companion.release(mFastView);
        mFastView = null;
        activityReference = null;
        if (mCardMessageListener != null) {
            mCardMessageListener.release();
        }
        mCardMessageListener = null;
    }

    /**
     * 渲染fast view
     */
    public void render(String cardData) {
        // A card without a URL cannot be loaded, because that URL becomes the loader's JS bundle
        // URL.
        if (mCard == null || TextUtils.isEmpty(mCard.getUrl())) {
            Logger.e(TAG, "rend card with null path");
            return;
        }

        if (mRenderTimes >= MAX_RENDER_TIME) {
            Logger.logInfo(TAG, "card render more than max times, ignore");
            return;
        }
        // Counted before the mFastView check, so a call made before createView still uses up the
        // single allowed render.
        mRenderTimes += 1;

        if (mFastView != null) {
            // Anonymous subclass keeps RenderListenerImpl's reporting by calling super first, then
            // runs the optional success hook.
            mRenderListener = new RenderListenerImpl() {
                @Override
                public void onRenderSuccess(FastViewInstance fastViewInstance) {
                    super.onRenderSuccess(fastViewInstance);
                    if (mOnRenderSuccessListener != null) {
                        mOnRenderSuccessListener.run();
                    }
                }
            };
            mCardMessageListener =
                HwCloudViewHolderFetcher.getCardMessageImpl(mCategory, activityReference);
            // The first-click listener is copied only here, so setOnCardFirstClickListener must be
            // called before render to reach this card's click handler.
            mCardMessageListener.setCardFirstClickListener(this.mOnCardFirstClickListener);
            QueryAssertLoader jsBundleLoader = new QueryAssertLoader(this.mCard.getUrl(), this.mCard, this.mApp,
                this.mCardTemplate);
            FastViewInstanceWrapper fastViewInstanceWrapper =
                    createFastViewInstanceBean(mFastView, jsBundleLoader, mRenderListener).orElse(null);
            // 卡片数据为空时使用卡片自带的参数，否则用mtCardJsonToStr包装卡片数据
            String cardJson = TextUtils.isEmpty(cardData) ? mCard.getParameters() : mtCardJsonToStr(cardData)
                    .orElse(null);

            if (TextUtils.isEmpty(cardData)) {
                Logger.d(TAG, "parameter:" + cardJson);
            }
            // cardJson may be null here if wrapping the card data failed, and the wrapper may be
            // null if no live LifecycleOwner activity was set.
            FastViewInstanceManager.Companion.render(mFastView, cardJson, fastViewInstanceWrapper);
            Logger.d(TAG, "render card:" + mCard.getUrl());
        }
    }

    /**
     * Replays a card message that was held back while the required package was missing, e.g. once
     * the install dialog has been handled.
     */
    @Override
    public void resumeHandleCardMessage() {
        if (mCardMessageListener != null) {
            mCardMessageListener.resumeHandleCardMessage();
        }
    }

    /**
     * Needed before render: the instance wrapper and the click handler both read this reference.
     */
    @Override
    public void setActivity(@NotNull WeakReference<Activity> activityReference) {
        this.activityReference = activityReference;
    }

    @Override
    public void setOnCardFirstClickListener(OnCardFirstClickListener onCardFirstClickListener) {
        this.mOnCardFirstClickListener = onCardFirstClickListener;
    }

    public void setOnRenderSuccessListener(@Nullable Runnable onRenderSuccess) {
        mOnRenderSuccessListener = onRenderSuccess;
    }

    /**
     * Receives click messages from the rendered card. It parses each message into a CardDetailUrl,
     * reports the click, then tries a deep link, then a quick app, then the web URL. Each jump
     * runs only after the keyguard unlock listener lets it continue.
     */
    public static class CardMessageImpl implements ICardMessage {
        private String category;

        private WeakReference<Activity> activityReference;

        /**
         * Last message held back by onCardMessage; resumeHandleCardMessage replays it.
         */
        private String cardUrlValue;

        private KeyguardUnlockListener deepLinkKeyguardUnlockListener;

        private KeyguardUnlockListener quickAppKeyguardUnlockListener;

        private OnCardFirstClickListener cardFirstClickListener;

        public CardMessageImpl(String category, WeakReference<Activity> activityReference) {
            this.category = category;
            this.activityReference = activityReference;
        }

        private void jumpDeepLink(String quickAppUrl, Activity activity, CardDetailUrl cardDetailUrl) {
            Logger.logInfo(TAG, "start deep link");
            jumpThirdAndShowFailToast(quickAppUrl, activity, cardDetailUrl);
        }

        private void jumpQuickApp(String quickAppUrl, Activity activity, CardDetailUrl cardDetailUrl) {
            jumpThirdAndShowFailToast(quickAppUrl, activity, cardDetailUrl);
        }

        /**
         * Gson parse errors are only logged, and the null result then stops the jump.
         */
        private void handleCardUrl(String cardUrlStr) {
            if (TextUtils.isEmpty(cardUrlStr)) {
                Logger.e(TAG, "onCardMessage cardUrlStr is empty");
                return;
            }
            CardDetailUrl cardUrl = null;
            try {
                cardUrl = new Gson().fromJson(cardUrlStr, CardDetailUrl.class);
            } catch (JsonSyntaxException e) {
                Logger.e(TAG, "onCardMessage JsonSyntaxException " + e.getMessage());
            }
            // The click is reported before the null check, so it is reported even when the message
            // could not be parsed.
            reportCardClick();
            if (cardUrl == null) {
                Logger.e(TAG, "onCardMessage cardUrl is empty");
                return;
            }
            // Marks the click in BaseAppUtil before any jump is started.
            BaseAppUtil.setCardJustClick();
            startDeepLink(cardUrl);
        }

        /**
         * If the third-party jump fails, falls back to the card's web URL in the browser; with no
         * web URL a de-duplicated toast reports the failure.
         */
        private void jumpThirdAndShowFailToast(String quickAppUrl, Activity activity,
                                               CardDetailUrl cardDetailUrl) {
            if (!BaseAppUtil.jumpThirdParty(quickAppUrl, activity)) {
                if (!TextUtils.isEmpty(cardDetailUrl.getWebURL())) {
                    jumpToBrowser(cardDetailUrl);
                } else {
                    KoinJavaComponent.<RemoveDuplicateHwToast>get(RemoveDuplicateHwToast.class).
                        showToast(activity, R.string.three_app_jump_failed);
                }
            }
        }

        /**
         * The browser is opened only inside the continue callback, so it waits for the keyguard
         * unlock step.
         */
        private void jumpToBrowser(CardDetailUrl cardDetailUrl) {
            KeyguardUnlockListener keyguardUnlockListener =
                KoinJavaComponent.get(KeyguardUnlockListener.class);
            KeyguardContinueListener loadWebRunnable = () -> BaseAppUtil.goToBrowser(BaseAppUtil.getContext(),
                cardDetailUrl.getWebURL(), Boolean.TRUE);
            keyguardUnlockListener.unlockScreenKeyguard(loadWebRunnable);
        }

        /**
         * sourceType stays empty when the activity is gone; otherwise it comes from the intent
         * extra "source_key", which defaults to "NORMAL".
         */
        private void reportCardClick() {
            String sourceType = "";
            Activity activity = activityReference.get();
            if (activity != null) {
                sourceType = IntentExtraUtil.getStringExtra(
                    activity.getIntent(), "source_key", "NORMAL");
            }
            // The two branches differ only in the key for the service id ("type" vs "source") and
            // in the reporter method (report vs reportCommon).
            if (CustomConfigurationUtil.isChineseZone()) {
                JSONObject re = new JSONObject();
                try {
                    re.put("mode", BasicReporterUtil.getRecognitionMode());
                    re.put("type", ReporterCacheData.getServiceId());
                    re.put("name", ReporterCacheData.getNormalResultName());
                    re.put("category", String.valueOf(ReporterCacheData.getCategory()));
                    re.put("origin", ScanSourceMode.mapSourceType(sourceType));
                    BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.HIAI_CLICK_CARD, re);
                } catch (JSONException exception) {
                    Logger.logInfo(TAG, "reportCardClick JSONException");
                }
            } else {
                JSONObject re = new JSONObject();
                try {
                    re.put("mode", BasicReporterUtil.getRecognitionMode());
                    re.put("source", ReporterCacheData.getServiceId());
                    re.put("name", ReporterCacheData.getNormalResultName());
                    re.put("category", String.valueOf(ReporterCacheData.getCategory()));
                    re.put("origin", ScanSourceMode.mapSourceType(sourceType));
                    BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), ConstantValue.HIAI_CLICK_CARD, re);
                } catch (JSONException exception) {
                    Logger.logInfo(TAG, "reportCardClick JSONException");
                }
            }
        }

        private void resumeHandleCardMessage() {
            handleCardUrl(cardUrlValue);
        }

        private void setCardFirstClickListener(OnCardFirstClickListener onCardFirstClickListener) {
            this.cardFirstClickListener = onCardFirstClickListener;
        }

        /**
         * Steps are tried in order, and the first one that applies returns. The deep link is used
         * only if its URL is non-empty and the package required for this category is installed.
         * The quick app is used only if its URL is non-empty and the quick-app package is present.
         * Otherwise the web URL, if any, opens in the browser.
         */
        private void startDeepLink(CardDetailUrl cardUrlToJson) {
            Activity activity = activityReference.get();
            if (activity == null) {
                Logger.e(TAG, "startDeepLink, activity is null");
                return;
            }
            if (cardUrlToJson.getDeepLink() != null && !TextUtils.isEmpty(cardUrlToJson.getDeepLink().getUrl())) {
                final String quickAppUrl = cardUrlToJson.getDeepLink().getUrl();
                final CardDetailUrl cardDetailUrl = cardUrlToJson;
                // For category "shopSign" one specific package must be installed; every other
                // category requires a different package.
                if ((TextUtils.equals(category, "shopSign")
                    && PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(),
                    "com.sankuai.meituan"))
                    || (!TextUtils.equals(category, "shopSign")
                    && PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(),
                    "com.baidu.searchbox"))) {
                    // Kept in a field rather than a local, so the listener stays referenced until
                    // release().
                    deepLinkKeyguardUnlockListener =
                        KoinJavaComponent.get(KeyguardUnlockListener.class);
                    KeyguardContinueListener jumpDeepLinkRunnable = () -> jumpDeepLink(quickAppUrl,
                        activity, cardDetailUrl);
                    deepLinkKeyguardUnlockListener.unlockScreenKeyguard(jumpDeepLinkRunnable);
                    return;
                }
            }
            if (cardUrlToJson.getQuickApp() != null && !TextUtils.isEmpty(cardUrlToJson.getQuickApp().getUrl())
                && PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), "com.huawei.fastapp")) {
                Logger.logInfo(TAG, "start fast app");
                final String quickAppUrl = cardUrlToJson.getQuickApp().getUrl();
                final CardDetailUrl cardDetailUrl = cardUrlToJson;
                quickAppKeyguardUnlockListener =
                    KoinJavaComponent.get(KeyguardUnlockListener.class);
                KeyguardContinueListener jumpQuickAppRunnable = () -> jumpQuickApp(quickAppUrl,
                    activity, cardDetailUrl);
                quickAppKeyguardUnlockListener.unlockScreenKeyguard(jumpQuickAppRunnable);
                return;
            }
            // If none of the three targets applies, the click does nothing beyond the report
            // already sent.
            if (!TextUtils.isEmpty(cardUrlToJson.getWebURL())) {
                jumpToBrowser(cardUrlToJson);
            }
        }

        /**
         * When the quick-app package is missing, the message is stored instead of handled and the
         * first-click listener is asked to show the install prompt. Only the latest such message
         * is kept.
         */
        @Override
        public void onCardMessage(FastViewInstance fastViewInstance, String cardUrlStr) {
            Logger.d(TAG, "onCardMessage:" + cardUrlStr);
            if (!PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(),
                "com.huawei.fastapp")) {
                cardUrlValue = cardUrlStr;
                if (cardFirstClickListener != null) {
                    cardFirstClickListener.showTipInstallFastAppDialog();
                }
                return;
            }
            handleCardUrl(cardUrlStr);
        }

        public void release() {
            this.cardFirstClickListener = null;
            this.activityReference = null;
            this.deepLinkKeyguardUnlockListener = null;
            this.quickAppKeyguardUnlockListener = null;
        }
    }

    /**
     * Engine loader for one card: it supplies the template script from memory instead of fetching
     * the bundle, runs loading work on the shared thread pool, and describes the widget from the
     * card and app descriptor.
     */
    public static class QueryAssertLoader extends JSBundleLoader {

        private QueryCard mCard;

        private QueryRelateApp mApp;

        private String mCardTemplate;

        /**
         * 构造函数
         */
        public QueryAssertLoader(String jsBundleUrl, QueryCard card, QueryRelateApp app, String cardTemplate) {
            super(jsBundleUrl);
            mCard = card;
            mApp = app;
            mCardTemplate = cardTemplate;

        }

        /**
         * A task rejected by the pool is logged and dropped, not retried.
         */
        @Override
        public void execute(Runnable runnable) {
            try {
                KoinJavaComponent.<ThreadPoolUtil>get(ThreadPoolUtil.class).execute(runnable);
            } catch (RejectedExecutionException e) {
                Logger.e("AssertLoader", "this task cannot be accepted for execution" + e.getMessage());
            }
        }

        /**
         * 返回卡片模板脚本
         *
         */
        @Override
        public String getScript(WidgetInfo widgetInfo) {
            Logger.logInfo(TAG, "getScript");
            String result = null;
            // mUri is inherited from JSBundleLoader; when it is empty, null is returned even if a
            // template exists.
            if (!TextUtils.isEmpty(mUri)) {
                result = mCardTemplate;
                if (TextUtils.isEmpty(result)) {
                    Logger.e(TAG, "load stream file empty");
                }
                Logger.d(TAG, "getScript: " + result);
            }
            return result;
        }

        /**
         * The widget id and the app name are both the descriptor's package name; version code and
         * minimum platform version are narrowed from long to int.
         */
        @Override
        public WidgetInfo loadWidget() {
            WidgetInfo widgetInfo = new WidgetInfo();
            widgetInfo.setName(mCard.getName());
            widgetInfo.setId(mApp.getPackageName());
            FastAppInfo fastAppInfo = new FastAppInfo();
            fastAppInfo.setCertificate(mApp.getCertificate());
            fastAppInfo.setIcon(mApp.getAppIconUrl());
            fastAppInfo.setMinPlatformVersion((int) mApp.getAppMinPlatformVer());
            fastAppInfo.setName(mApp.getPackageName());
            fastAppInfo.setVersionCode((int) mApp.getVersionCode());
            fastAppInfo.setVersionName(mApp.getVersionName());
            widgetInfo.setFastAppInfo(fastAppInfo);
            return widgetInfo;
        }
    }

    /**
     * 提供渲染监听方法
     */
    public static class RenderListenerImpl implements RenderListener {
        /**
         * Private, yet the outer class can still subclass it anonymously in render(), because it
         * is a nested class.
         */
        private RenderListenerImpl() {

        }

        /**
         * Sends the render ops report with status -1, timed from sStartRenderTime.
         */
        @Override
        public void onException(FastViewInstance fastViewInstance, String errorCode, String errorMessage) {
            Logger.logInfo(TAG, "onException:" + errorCode + "," + errorMessage);
            OpsReporterUtil.hwCloudCardRenderOpsReport(sStartRenderTime, -1);
        }

        @Override
        public void onRefreshSuccess(FastViewInstance fastViewInstance) {
            Logger.logInfo(TAG, "onRefreshSuccess");
        }

        @Override
        public void onRenderSuccess(FastViewInstance fastViewInstance) {
            // Cost is measured from the classify start time in ReporterCacheData, not from
            // sStartRenderTime, which only feeds the ops report.
            long costTime = System.currentTimeMillis() - ReporterCacheData.getNormalStartClassifyTime();
            // 普通模式大数据上报
            JSONObject re = ReporterCacheData.getBigDataReportNormalModeString(
                BasicReporterUtil.getRecognitionMode(), costTime, "new", isLocked());
            BasicReporterUtil.reportNoRepeat(BaseAppUtil.getContext(),
                ConstantValue.SceneId.OBJECT_RESULT.getId(), re);

            // The extra trigger report is sent in voice or screenshot recognition mode, except
            // when isFromIxbeToButton is true.
            if (BaseAppUtil.isHiVoiceMode() || BasicReporterUtil.isScreenshotRecMode()) {
                // hiVoice模式大数据上报
                if (!BasicReporterUtil.isFromIxbeToButton()) {
                    JSONObject reHiVoice = ReporterCacheData.getBigDataReportTriggerString(
                        BasicReporterUtil.getRecognitionMode(), costTime,
                        ReporterCacheData.getNormalResultName(), "null", "new");
                    BasicReporterUtil.reportNoRepeat(BaseAppUtil.getContext(),
                        ConstantValue.SceneId.HIVOICE_MODE_OBJECT_RESULT.getId(), reHiVoice);
                }
            }
            // Status 0 marks success in the same ops report that onException sends with -1.
            OpsReporterUtil.hwCloudCardRenderOpsReport(sStartRenderTime, 0);
            Logger.logInfo(TAG, "onRenderSuccess");
        }

        @Override
        public void onRoute(FastViewInstance fastViewInstance, String url) {
            Logger.logInfo(TAG, "onRoute:" + url);
        }

        @Override
        public void onViewCreated(FastViewInstance fastViewInstance, View view) {
            Logger.logInfo(TAG, "onViewCreated");
            // Starts the render timer used by both onRenderSuccess and onException.
            sStartRenderTime = System.currentTimeMillis();
        }

        /**
         * Queries the keyguard engine only when the running package matches the given name;
         * otherwise it reports unlocked.
         */
        private boolean isLocked() {
            boolean isLocked = false;
            if (PackageUtil.isCurrentPackage(BaseAppUtil.getContext(),
                    "com.huawei.scanner")) {
                isLocked = KoinJavaComponent.<KeyguardEngine>get(KeyguardEngine.class).isKeyguardLocked();
            }
            return isLocked;
        }
    };
}
