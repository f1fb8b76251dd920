/*
 * Displays one service card inside a linear layout. It inflates a fixed layout and sizes and
 * decorates it from the card details. It then asks a presenter on a pool thread for a live form
 * view, and shows a snapshot image or a logo card when none arrives. Results from the background
 * request are stored in volatile fields and applied on the UI thread through applyAcquiredForm,
 * which waits until the views are bound. A quick tap without travel becomes a click report
 * followed by a form request, a silent install or an intent launch. Visibility changes drive an
 * exposure timer whose durations are sent as exposure reports, and getters expose card details for
 * statistics, most of them refused on a car build.
 */
package com.huawei.hag.abilitykit.ui.view;

import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.abilitykit.R;
import com.huawei.hag.abilitykit.dispatch.callback.CardViewListener;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.entities.CallerInfo;
import com.huawei.hag.abilitykit.entities.ContentCardTransBufferItem;
import com.huawei.hag.abilitykit.entities.ExposeReportItem;
import com.huawei.hag.abilitykit.entities.FaCardInfo;
import com.huawei.hag.abilitykit.entities.OperateInfo;
import com.huawei.hag.abilitykit.entities.ReceiptMsg;
import com.huawei.hag.abilitykit.proguard.AbilityFormCallback;
import com.huawei.hag.abilitykit.proguard.AbilityFormData;
import com.huawei.hag.abilitykit.proguard.AbilityFormPresenter;
import com.huawei.hag.abilitykit.proguard.AbilityFormView;
import com.huawei.hag.abilitykit.proguard.AbilityKitUtil;
import com.huawei.hag.abilitykit.proguard.AbilityUtils;
import com.huawei.hag.abilitykit.proguard.AppContext;
import com.huawei.hag.abilitykit.proguard.BlurBackgroundRequest;
import com.huawei.hag.abilitykit.proguard.DensityUtil;
import com.huawei.hag.abilitykit.proguard.KitServerRemoteManager;
import com.huawei.hag.abilitykit.proguard.LoadingIconTarget;
import com.huawei.hag.abilitykit.proguard.LogoLoadTask;
import com.huawei.hag.abilitykit.proguard.ResultCallback;
import com.huawei.hag.abilitykit.proguard.RoundRectOutlineProvider;
import com.huawei.hag.abilitykit.proguard.SilentInstallTask;
import com.huawei.hag.abilitykit.proguard.SupportedDeviceTypes;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;
import com.huawei.hag.abilitykit.utils.PriorityThreadPoolUtil;
import com.huawei.hag.abilitykit.utils.exception.MethodNotSupportException;
import com.huawei.ohos.localability.FormException;
import com.huawei.ohos.localability.FormInfo;

import ability.form.proxy.FormManagerProxy;
import ability.form.proxy.IntentLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片视图
 */
public class AbilityKitCardView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "AbilityKitCardView";

    /**
     * Name of a dimension looked up by identifier in an external resource package; when it
     * resolves, its value replaces the default corner radius in applyCardInfo.
     */
    private static final String CORNER_RADIUS_ID = "id_fa_corner_radius_card";

    /**
     * Lowest ROM version for which acquireForm marks its form request as temporary; it is compared
     * against the version read from a system property.
     */
    private static final String MIN_TEMPORARY_FORM_ROM_VERSION = "102.0.0.110";

    /**
     * Minimum gap in milliseconds between two accepted ACTION_UP events; a release 300 ms after
     * the previous one is logged as too often and ignored.
     */
    private static final int TOUCH_LIMIT = 500;

    /**
     * Press duration that separates a tap from a long press in dispatchTouchEvent, taken from the
     * platform default.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    /**
     * Distance in pixels a finger may travel before the gesture counts as a move; it is read once
     * at class load, so the application context must already be available then.
     */
    public static final int TOUCH_SLOP = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();

    public Context mContext;

    /**
     * Card details shared between the UI thread and the pool thread started by initFaInfoAsync,
     * hence volatile; getters and reports return empty values or skip work when it is null.
     */
    public volatile AbilityBasicInfo mFaDetails;

    /**
     * Last form data delivered by any acquire callback, kept so applyCardInfo can re-apply it when
     * it runs after the form has already arrived.
     */
    public volatile AbilityFormData mFormHolder;

    /**
     * Current card size in pixels; set by the size table in applyCardInfo and by setNewSize or
     * scaleSideSize, then copied into layout parameters.
     */
    public int mHeight;

    public int mWidth;

    /**
     * Size recorded at the end of applyCardInfo; setNewSize and scaleSideSize clamp every resize
     * to between half and one and a half times these values, so repeated resizes cannot drift
     * further.
     */
    public int mOGheight;

    public int mOGWidth;

    public NoBorderCardView cardView;

    public ImageView borderView;

    public LinearLayout formCard;

    public LinearLayout defaultCard;

    public ImageView mBgImage;

    public ImageView mIcon;

    public TextView mAppLabel;

    public ImageView mShotShot;

    public RelativeLayout acquireCard;

    public TextView descriptionView;

    /**
     * Corner radius in pixels shared by the outer card, the border outline and the outline of an
     * attached form view.
     */
    public float mCornerRadius;

    public Drawable mCardViewBorderImage;

    /**
     * Holds the start time of the current visible period; no start time means no period is being
     * timed.
     */
    public ExposeReportItem mExposeReport = new ExposeReportItem();

    public AbilityFormView mFormView;

    /**
     * Images swapped into mShotShot by setLoadingState: the logo while loading, the snapshot
     * afterwards; applyAcquiredForm also reuses the snapshot instead of loading it again.
     */
    public Bitmap mSnapShotImage;

    public Bitmap mLogoImage;

    public TextView mFormDescription;

    public LinearLayout animCard;

    public LottieLoadingView mProgressBar;

    public CardViewListener mListener;

    /**
     * Gesture flags reset on ACTION_DOWN and set during ACTION_MOVE; together with mDownTime they
     * decide at ACTION_UP whether the gesture was a click.
     */
    public boolean mIsLongClicked = false;

    public boolean mIsMoved = false;

    /**
     * Key and value lists copied from the card info by setTransBuffer and searched by
     * getTransBuffer.
     */
    public List<ContentCardTransBufferItem> mTransBuffer;

    public long mDownTime;

    public int mDownX;

    public int mDownY;

    public InterceptTouchLinearLayout mSnapShotLinear;

    /**
     * Time of the last ACTION_UP, updated even when that release is rejected, so a stream of rapid
     * taps keeps being rejected until a pause of TOUCH_LIMIT.
     */
    public long mLastClickTime = 0;

    /**
     * Caller information set at the end of applyCardInfo; until then reports use NA as business
     * package name and an empty session id.
     */
    public CallerInfo mCallerInfo;

    /**
     * Fallback answer for isModuleUsed when a live check is not possible; seeded from the card
     * details and set to true after a successful silent install.
     */
    public boolean mFaInstalled;

    /**
     * Set once initViews has bound every child view; applyAcquiredForm returns early before that,
     * because the background request starts before the views are inflated.
     */
    public volatile boolean mIsInitFinished;

    public boolean mAppLabelVisible = false;

    /**
     * True once any acquire callback has stored mFormHolder; lets applyCardInfo re-apply a form
     * that arrived before it ran.
     */
    public volatile boolean formAcquired;

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param currentFaDetails 卡片详情
     * @param callerInfo   调用方信息
     **/
    public AbilityKitCardView(Context context, AbilityBasicInfo currentFaDetails, CallerInfo callerInfo) {
        super(context);
        mContext = context;
        mFaDetails = currentFaDetails;
        // The form request starts on a pool thread before the views exist; mIsInitFinished and
        // formAcquired cover a result that comes back before initViews or applyCardInfo finish.
        initFaInfoAsync();
        initViews(context);
        initListener();
        applyCardInfo(callerInfo);
    }

    /**
     * Static accessors that hand out the snapshot and icon image views of a given card.
     */
    public static ImageView getShotShotView(AbilityKitCardView view) {
        return view.mShotShot;
    }

    public static ImageView getIconView(AbilityKitCardView view) {
        return view.mIcon;
    }

    /**
     * Runs on a priority pool thread: fillFormName first fills the default form name from
     * installed form metadata, then initFaView requests the form, so the name is known before the
     * request intent is built.
     */
    public final void initFaInfoAsync() {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                fillFormName();
                if (mFaDetails == null) {
                    AbilityKitUtil.logInfo(TAG, "mFaDetails is null");
                    return;
                }
                initFaView(mFaDetails);
            }
        });
    }

    /**
     * 单独设置abilityLabel的可见性，默认不可见
     *
     * @param visible true,设置可见; false,设置不可见
     * @throws MethodNotSupportException 方法不支持异常
     */
    public void setAbilityLabelVisible(boolean visible) throws MethodNotSupportException {
        // Car builds reject this call; otherwise the flag is stored and the visibility change is
        // posted to the UI thread, so the method can be called off it.
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        mAppLabelVisible = visible;
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                descriptionView.setVisibility(mAppLabelVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Observes the gesture without consuming it: every event still goes to super, so child views
     * such as the form view get their own touches. Click handling happens here at ACTION_UP.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates do not change if the view itself shifts, which keeps the
                // slop test in ACTION_MOVE consistent.
                mDownX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                mIsLongClicked = false;
                mDownTime = System.currentTimeMillis();
                AbilityKitUtil.logInfo(TAG, "dispatchTouchEvent ACTION_DOWN");
                mIsMoved = false;
                break;
            case MotionEvent.ACTION_UP:
                long currentTimeMillis = System.currentTimeMillis();
                long last_click_interval = currentTimeMillis - mLastClickTime;
                // Throttle example: releases at 1000, 1300 and 1900 ms; the one at 1300 is dropped
                // (300 ms gap), and the one at 1900 is accepted (600 ms after 1300, because the
                // dropped release still moved mLastClickTime). A zero or negative gap is accepted.
                if (last_click_interval > 0 && last_click_interval < TOUCH_LIMIT) {
                    AbilityKitUtil.logDebug(TAG, "click too often");
                    mLastClickTime = currentTimeMillis;
                } else {
                    mLastClickTime = currentTimeMillis;
                    AbilityKitUtil.logInfo(TAG, "dispatchTouchEvent ACTION_UP");
                    if (mIsLongClicked) {
                        AbilityKitUtil.logInfo(TAG, "action is long click");
                    } else {
                        // A click needs a press shorter than LONG_PRESS_TIMEOUT and no move beyond
                        // TOUCH_SLOP. If the timeout were 400 ms, a 450 ms press with no later
                        // move events is neither a click nor a flagged long click and only logs
                        // that it was not clicked.
                        if ((System.currentTimeMillis() - mDownTime < LONG_PRESS_TIMEOUT) && !mIsMoved) {
                            AbilityKitUtil.logInfo(TAG, "action is click");
                            if (mListener != null) {
                                // The listener is told first, even when the card details are
                                // missing and nothing else happens.
                                mListener.onClick();
                            }
                            if (mFaDetails == null) {
                                AbilityKitUtil.logInfo(TAG, "report and handClick mFaDetails null");
                            } else {
                                AbilityKitUtil.logInfo(TAG, "enter clickReport");
                                // Click report: same shape as the exposure report in
                                // reportExposure but with report code 1 and no duration; it is
                                // sent before the card is opened, so a failed launch is still
                                // reported.
                                ReceiptMsg clearFollowInfo = new ReceiptMsg();
                                // Writes the derived service type into the shared details so the
                                // report carries it; on a car build the type is left unchanged.
                                setServiceType(mFaDetails);
                                clearFollowInfo.setAbilityBasicInfo(mFaDetails);
                                CallerInfo callerInfo = new CallerInfo();
                                callerInfo.setPackageName(mContext.getPackageName());
                                callerInfo.setBusinessPkgName(mCallerInfo != null ? mCallerInfo.getBusinessPkgName()
                                        : "NA");
                                callerInfo.setSessionId(mCallerInfo != null ? mCallerInfo.getSessionId() : "");
                                setPrivacyImproveSwitch(callerInfo);
                                clearFollowInfo.setCallerInfo(callerInfo);
                                OperateInfo operateInfo = new OperateInfo();
                                operateInfo.setPromotionTraceId(mFaDetails.getPromotionTraceId());
                                operateInfo.setReportCode(1);
                                operateInfo.setDisplayVersionCode(mFaDetails.getDisplayVersionCode());
                                operateInfo.setTimeStamp(System.currentTimeMillis());
                                // Card type is 1 only when the host application is a system app
                                // and either the card module is in use or the card is a template
                                // FA; otherwise 0.
                                boolean isSystemApp = (AppContext.getContext().getApplicationInfo().flags
                                        & ApplicationInfo.FLAG_SYSTEM) > 0;
                                operateInfo.setCardType(isSystemApp
                                        && (mFaDetails.getIsModuleUsed() || isTemplateFa()) ? "1" : "0");
                                clearFollowInfo.setOperateInfo(operateInfo);
                                clearFollowInfo.setResourceId(mFaDetails.getResourceId());
                                KitServerRemoteManager.getInstance().exposureClickReport(clearFollowInfo);
                                AbilityKitUtil.logInfo(TAG, "handClick");
                                // Routing after the report: an existing form id opens nothing
                                // here; an oper type other than empty or FA is handled only for
                                // Form; everything else is launched as an ability by intent.
                                if (mFaDetails.getFormId() > 0) {
                                    AbilityKitUtil.logInfo(TAG, "handClick mFaDetails getFormId > 0");
                                } else if (!TextUtils.isEmpty(mFaDetails.getOperType())
                                        && !"FA".equals(mFaDetails.getOperType())) {
                                    if ("Form".equals(mFaDetails.getOperType())) {
                                        // Form cards whose bundle module is absent are installed
                                        // silently on a pool thread, which ends in
                                        // onFreeInstallResult; present ones are requested at once.
                                        // Both show the loading animation first.
                                        if (!AbilityUtils.isBundleModuleValid(mFaDetails.getBundleName(),
                                                mFaDetails.getModuleName())) {
                                            setLoadingState(true);
                                            PriorityThreadPoolUtil.executor(new SilentInstallTask(this, 2));
                                        } else {
                                            AbilityKitUtil.logInfo(TAG, "fa has Installed");
                                            setLoadingState(true);
                                            acquireForm(mFaDetails);
                                        }
                                    }
                                } else if (TextUtils.isEmpty(mFaDetails.getBundleName())
                                        || TextUtils.isEmpty(mFaDetails.getAbilityName())) {
                                    AbilityKitUtil.logError(TAG, "Fa bundleName or abilityName is empty");
                                } else {
                                    // Builds an explicit intent for the ability; NEW_TASK lets the
                                    // launch work from a non-activity context.
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName(mFaDetails.getBundleName(),
                                            mFaDetails.getAbilityName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle bundle = new Bundle();
                                    HashMap<String, String> faParamsMap = null;
                                    // Optional JSON object of parameters; malformed JSON is logged
                                    // and skipped, so the bundle lacks these entries but the
                                    // launch still happens.
                                    if (!TextUtils.isEmpty(mFaDetails.getFaParams())) {
                                        try {
                                            faParamsMap = new Gson()
                                                    .fromJson(mFaDetails.getFaParams(), HashMap.class);
                                        } catch (JsonSyntaxException ex) {
                                            AbilityKitUtil.logError(TAG, "jumpToFa parse FaParams error");
                                        }
                                    }
                                    if (faParamsMap != null) {
                                        AbilityKitUtil.logDebug(TAG, "faParams for FA:" + mFaDetails.getBundleName()
                                                + ", content: " + faParamsMap);
                                        for (Map.Entry<String, String> entry : faParamsMap.entrySet()) {
                                            bundle.putString(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    HashMap<String, Object> formIntentInfoMap = null;
                                    if (!TextUtils.isEmpty(mFaDetails.getFormIntentInfo())) {
                                        try {
                                            formIntentInfoMap = new Gson()
                                                    .fromJson(mFaDetails.getFormIntentInfo(), HashMap.class);
                                        } catch (JsonSyntaxException ex) {
                                            AbilityKitUtil.logError(TAG, "jumpToFa parse FormIntentInfo error");
                                        }
                                    }
                                    // Each non-null value is stored as its string form; with an
                                    // untyped Gson map a JSON number such as 3 arrives as a Double
                                    // and is passed as 3.0. Null values are dropped, and the
                                    // hwChannelId key is additionally logged.
                                    if (formIntentInfoMap != null) {
                                        AbilityKitUtil.logDebug(TAG, "formIntentInfo for FA:"
                                                + mFaDetails.getBundleName() + ", content: " + formIntentInfoMap);
                                        for (Map.Entry<String, Object> entry : formIntentInfoMap.entrySet()) {
                                            if (entry.getValue() != null) {
                                                bundle.putString(entry.getKey(), entry.getValue().toString());
                                                if ("hwChannelId".equals(entry.getKey())) {
                                                    AbilityKitUtil.logDebug(
                                                            TAG, "action startAbility formIntentInfo:"
                                                                    + mFaDetails.getFormIntentInfo());
                                                    AbilityKitUtil.logDebug(TAG,
                                                            "hwChannelId:" + entry.getValue().toString());
                                                }
                                            }
                                        }
                                    }
                                    // Both parameter sources share one bundle, so a formIntentInfo
                                    // key overwrites an faParams key of the same name.
                                    intent.putExtra("ohos.extra.param.key.form_customize", bundle);
                                    if (!TextUtils.isEmpty(mFaDetails.getModuleName())) {
                                        intent.putExtra("ohos.extra.param.key.moduleName", mFaDetails.getModuleName());
                                    }
                                    intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
                                    // Launch failures from a bad component or a missing permission
                                    // are only logged; the click report has already gone out.
                                    try {
                                        IntentLauncher.startAbility(mContext, intent);
                                    } catch (IllegalArgumentException ex) {
                                        AbilityKitUtil.logError(TAG, "startAbility failed, IllegalArgumentException");
                                    } catch (SecurityException ex) {
                                        AbilityKitUtil.logError(TAG, "startAbility failed, SecurityException");
                                    }
                                }
                            }
                        } else {
                            AbilityKitUtil.logInfo(TAG, "action up is not clicked");
                        }
                    }
                }
                mIsMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 8 px: a finger 10 px right of the down point sets
                // mIsMoved; one 3 px away after the timeout sets mIsLongClicked. A long press is
                // only noticed while move events keep arriving.
                if (Math.abs(mDownX - x) > TOUCH_SLOP || Math.abs(mDownY - y) > TOUCH_SLOP) {
                    mIsLongClicked = false;
                    AbilityKitUtil.logInfo(TAG, "ACTION_MOVE");
                    mIsMoved = true;
                    break;
                } else if (System.currentTimeMillis() - mDownTime >= LONG_PRESS_TIMEOUT) {
                    mIsLongClicked = true;
                    break;
                } else {
                    break;
                }
            // Cancel clears the move flag but not the long-click flag; the next ACTION_DOWN resets
            // both.
            case MotionEvent.ACTION_CANCEL:
                AbilityKitUtil.logInfo(TAG, "ACTION_CANCEL");
                mIsMoved = false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                AbilityKitUtil.logInfo(TAG, "out side ");
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 检测是否是模版分发的FA
     *
     * @return boolean true 是模版分发的FA， false 不是模版分发的FA
     */
    public final boolean isTemplateFa() {
        // True only for a card whose card info names the fixed manager package and the module
        // templatefa; missing details or card info give false. The result feeds the card type in
        // both reports.
        if (mFaDetails == null) {
            return false;
        }
        FaCardInfo cardInfo = mFaDetails.getFaCardInfo();
        if (cardInfo == null) {
            return false;
        }
        String packageName = cardInfo.getPackageName();
        String moduleName = cardInfo.getModuleName();
        boolean isRequestFormTemplateFa = false;
        if ("com.huawei.ohos.famanager".equals(packageName)
                && "templatefa".equals(moduleName)) {
            AbilityKitUtil.logInfo(TAG, "this card is request form template fa");
            isRequestFormTemplateFa = true;
        }
        return isRequestFormTemplateFa;
    }

    /**
     * 将隐私增强开关写入调用方信息
     *
     * @param callerInfo 调用方信息
     */
    private void setPrivacyImproveSwitch(CallerInfo callerInfo) {
        // Car builds make getPrivacyImproveSwitch throw; the exception is swallowed so the report
        // is still sent without setting the switch.
        try {
            callerInfo.setPrivacyImproveSwitch(getPrivacyImproveSwitch());
        } catch (MethodNotSupportException ex) {
            AbilityKitUtil.logError(TAG, "it occur MethodNotSupportException");
        }
    }

    /**
     * 将服务类型写入卡片详情
     *
     * @param abilityBasicInfo 卡片详情
     */
    private void setServiceType(AbilityBasicInfo abilityBasicInfo) {
        try {
            abilityBasicInfo.setAppType(getServiceType());
        } catch (MethodNotSupportException ex) {
            AbilityKitUtil.logError(TAG, "it occur MethodNotSupportException");
        }
    }

    /**
     * Attaching starts exposure timing at once if the card is already visible, otherwise closes
     * any open period.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateExposureState();
        startExposeTimer();
    }

    /**
     * Detaching ends the open visible period and reports it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reportExposure();
    }

    /**
     * Registered by initListener on the view tree, so any scroll in the window re-evaluates
     * visibility: visible starts timing, hidden sends a report.
     */
    @Override
    public void onScrollChanged() {
        updateExposureState();
    }

    /**
     * Losing window focus counts as leaving the screen; regaining it restarts timing only when the
     * card is actually visible.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            reportExposure();
        } else if (isViewVisible(this)) {
            startExposeTimer();
        }
    }

    /**
     * 获取卡片高度(单位dp)
     *
     * @return DpHeight 高度
     */
    public int getDpHeight() throws MethodNotSupportException {
        // Converts mHeight rather than the measured view height, so the result reflects the last
        // size set by applyCardInfo or a resize.
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return DensityUtil.pxToDp(mContext, mHeight);
    }

    /**
     * 获取卡片宽度(单位dp)
     *
     * @return DpWidth 宽度
     */
    public int getDpWidth() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return DensityUtil.pxToDp(mContext, mWidth);
    }

    /**
     * CardView 尺寸改变
     *
     * @param changeType 尺寸调节类型：0-缩放；1-拉伸
     * @param widthDp    宽度
     * @param heightDp   高度
     */
    public void setCardViewSize(int changeType, int widthDp, int heightDp) throws MethodNotSupportException {
        // Mode 0 scales proportionally from one given side; mode 1 stretches the given sides
        // independently. A zero dp means that side is not requested, and negative values reach the
        // invalid branch. In every case the current mWidth and mHeight end up on the inner card,
        // even when nothing changed.
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        if (changeType != 0 && changeType != 1) {
            AbilityKitUtil.logError(TAG, "changeType is must 0 or 1");
            return;
        }
        AbilityKitUtil.logInfo(TAG, "setCardViewSize originalWidthSize(px):" + mOGWidth + ",originalHighSize:"
                + mOGheight);
        AbilityKitUtil.logInfo(TAG,
            "setCardViewSize start changeType：" + changeType + " width(dp):" + widthDp + ",height(dp):" + heightDp);
        if (widthDp == 0 && heightDp == 0) {
            AbilityKitUtil.logError(TAG, "width and height is invalid");
        } else if (widthDp == 0 && heightDp > 0) {
            if (changeType == 0) {
                scaleSideSize(heightDp, false);
            } else {
                setNewSize(heightDp, false);
            }
        } else if (widthDp > 0 && heightDp == 0) {
            if (changeType == 0) {
                scaleSideSize(widthDp, true);
            } else {
                setNewSize(widthDp, true);
            }
        } else if (widthDp > 0 && heightDp > 0) {
            // Proportional scaling needs exactly one side, so two positive sides are refused in
            // mode 0; in mode 1 width and height are each clamped on their own.
            if (changeType == 0) {
                AbilityKitUtil.logError(TAG,
                    "width and height can not be both greater than zero in scale situation");
            } else {
                setNewSize(widthDp, true);
                setNewSize(heightDp, false);
            }
        } else {
            AbilityKitUtil.logError(TAG, "width and height is invalid");
        }
        AbilityKitUtil.logInfo(TAG, "setCardViewSize end width(px):" + mWidth + ",height(px):" + mHeight);

        // Applies the result to the inner card only; the outer view keeps the size set by
        // applyCardInfo or setCardViewLayoutParams.
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        cardView.setLayoutParams(params);
    }

    /**
     * 设置卡片大小，不影响伸缩模式
     *
     * @param widthType  宽度类型：-1：MATCH_PARENT；-2：WRAP_CONTENT；其他数字或者不设置跟WRAP_CONTENT效果一样；
     * @param heightType 高度类型：-1：MATCH_PARENT；-2：WRAP_CONTENT；其他数字或者不设置跟WRAP_CONTENT效果一样
     */
    public void setCardViewLayoutParams(int widthType, int heightType) {
        // Only MATCH_PARENT (-1) is kept as a flag; WRAP_CONTENT (-2) and any other number are
        // replaced by the current pixel size, so the card is never sized by its content.
        AbilityKitUtil.logInfo(TAG, "setCardViewLayoutParams, widthType:" + widthType + ",heightType:" + heightType);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        if (widthType == LayoutParams.MATCH_PARENT) {
            layoutParams.width = LayoutParams.MATCH_PARENT;
        } else if (widthType == LayoutParams.WRAP_CONTENT) {
            layoutParams.width = mWidth;
        } else {
            layoutParams.width = mWidth;
        }
        if (heightType == LayoutParams.MATCH_PARENT) {
            layoutParams.height = LayoutParams.MATCH_PARENT;
        } else if (heightType == LayoutParams.WRAP_CONTENT) {
            layoutParams.height = mHeight;
        } else {
            layoutParams.height = mHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 设置Card的监听
     *
     * @param cardViewListener 接口类CardViewListener
     * @throws MethodNotSupportException 方法不支持异常
     */
    public void setCardViewListener(CardViewListener cardViewListener) throws MethodNotSupportException {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (cardViewListener == null) {
            return;
        }
        mListener = cardViewListener;
    }

    /**
     * 获取隐私增强开关
     *
     * @return PrivacyImproveSwitch 是否开放隐私符号位
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getPrivacyImproveSwitch() throws MethodNotSupportException {
        // Like most statistics getters below, this refuses car builds and returns an empty string
        // when the needed data is absent.
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mCallerInfo == null ? "" : mCallerInfo.getPrivacyImproveSwitch();
    }

    /**
     * 获取调用方包名
     *
     * @return callerPkgName 调用方包名
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getCallerPkgName() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mCallerInfo == null ? "" : mCallerInfo.getPackageName();
    }

    /**
     * get abilityName for statistics
     *
     * @return abilityName for statistics
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getAbilityName() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getAbilityName();
    }

    /**
     * get abilityLabel for statistics
     *
     * @return abilityLabel for statistics
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getAbilityLabel() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getAppName();
    }

    /**
     * get ModuleName for statistics
     *
     * @return ModuleName for statistics
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getModuleName() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getModuleName();
    }

    /**
     * get FormName for statistics
     *
     * @return FormName for statistics
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getFormName() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getFormName();
    }

    /**
     * get FormDimension
     *
     * @return FormDimension
     */
    public String getAbilityDimension() throws MethodNotSupportException {
        // Unlike its neighbours there is no car check, so the dimension, like the form id below,
        // is available on every build.
        return mFaDetails == null ? "" : mFaDetails.getFormDimension();
    }

    /**
     * get formId for statistics
     *
     * @return formId for statistics
     * @throws MethodNotSupportException 方法不支持异常
     */
    public long getFormId() throws MethodNotSupportException {
        // Returns 0 without details; applyAcquiredForm copies the id of an acquired form into the
        // details, which this then returns.
        return mFaDetails != null ? mFaDetails.getFormId() : 0;
    }

    /**
     * get abtest_Strategy_id
     *
     * @return abtest strategy id
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getAbTestStrategyId() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getABTestStrategyId();
    }

    /**
     * get service brief
     *
     * @return brief
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getAbilityBrief() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getAbilityBrief();
    }

    /**
     * get service intentcategoryid
     *
     * @return intentcategoryid
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getIntentCategoryId() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getIntentCategoryId();
    }

    /**
     * get service intentsn
     *
     * @return intentsn
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getIntentSn() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getIntentSn();
    }

    /**
     * get service bundlename
     *
     * @return bundlename
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getBundleName() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getBundleName();
    }

    /**
     * get service abilityid
     *
     * @return abilityid
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getAbilityId() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        // Ability id is only exposed for template services: a card with display form
        // GENERAL_CONTENT_CARD returns its id, one with FA_BASICE_INFO returns an empty string.
        if (!"OHOS_TEMPLATE_SERVICE".equals(this.getServiceType())) {
            return "";
        }
        return mFaDetails != null ? mFaDetails.getAbilityId() : "";
    }

    /**
     * get traceid
     *
     * @return traceid
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getTraceId() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails == null ? "" : mFaDetails.getTraceId();
    }

    /**
     * get serviceType
     *
     * @return serviceType
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getServiceType() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        // The display form wins over the stored app type: both content-card forms map to
        // OHOS_TEMPLATE_SERVICE, FA_BASICE_INFO maps to OHOS_SERVICE, anything else falls back to
        // the details' own app type. Reports write this result back through setServiceType.
        if (mFaDetails == null) {
            return "";
        }
        String contentDisplayForm = mFaDetails.getContentDisplayForm();
        if ("FA_CONTENT_CARD".equals(contentDisplayForm) || "GENERAL_CONTENT_CARD".equals(contentDisplayForm)) {
            return "OHOS_TEMPLATE_SERVICE";
        } else if ("FA_BASICE_INFO".equals(contentDisplayForm)) {
            return "OHOS_SERVICE";
        }
        return mFaDetails.getAppType();
    }

    /**
     * getProperty for statistics
     *
     * @param propertyName 属性名
     * @return property for statistics
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String getProperty(String propertyName) throws MethodNotSupportException {
        // Reads one top-level key from the JSON text in the ability properties, without a car
        // check. An empty properties string fails to parse and a missing key makes get throw; both
        // raise JSONException, which is logged and yields an empty string. A nested object comes
        // back as its serialized JSON text.
        if (propertyName == null) {
            return "";
        }
        if (mFaDetails == null) {
            AbilityKitUtil.logInfo(TAG, "getProperty mFaDetails is null");
            return "";
        }

        String abilityProperties = Optional.ofNullable(mFaDetails.getAbilityProperties()).orElse("");
        AbilityKitUtil.logDebug(TAG, "abilityProperties " + abilityProperties);

        String info = "";
        try {
            JSONObject jsonObject = new JSONObject(abilityProperties);
            if (jsonObject.get(propertyName) == null) {
                AbilityKitUtil.logInfo(TAG, "propertyName is null or " + "abilityProperties do not contain propertyName");
                return "";
            } else {
                info = jsonObject.get(propertyName).toString();
            }
        } catch (JSONException e) {
            AbilityKitUtil.logError(TAG, "JSONException");
        }
        return info;
    }

    /**
     * get user TransBuffer for statistics
     *
     * @param key 入参
     * @return TransBuffer
     * @throws MethodNotSupportException 方法不支持异常
     */
    public String[] getTransBuffer(String key) throws MethodNotSupportException {
        // Refuses every device type in the restricted set, not only car.
        if (SupportedDeviceTypes.RESTRICTED_DEVICE_TYPES.contains(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }

        // 初始化一个空的数组返回给使用者
        String[] transInfo = new String[] {""};

        if (TextUtils.isEmpty(key)) {
            AbilityKitUtil.logError(TAG, "getTransBuffer key is null or empty");
            return transInfo;
        }

        if (mTransBuffer == null || mTransBuffer.size() == 0) {
            AbilityKitUtil.logError(TAG, "getTransBuffer mTransBuffer is null or size is 0");
            return transInfo;
        }

        // 遍历匹配到相同的key才处理
        for (ContentCardTransBufferItem transBufferItem : mTransBuffer) {
            // Only the first entry with the key and a non-empty value list is returned; entries
            // with the key but no values are skipped, so a later duplicate key can still supply
            // values. Example: entries a with no values then a with x and y give x and y for key
            // a.
            if (!key.equals(transBufferItem.getKey())) {
                continue;
            }

            List<String> transBufferStringList = transBufferItem.getValues();
            if (transBufferStringList == null || transBufferStringList.size() == 0) {
                AbilityKitUtil.logError(TAG, "getTransBuffer transBufferStringList is null or size is 0");
                continue;
            }
            transInfo = transBufferStringList.toArray(new String[transBufferStringList.size()]);
            break;
        }
        return transInfo;
    }

    /**
     * 判断卡片是否可见
     *
     * @param view View对象
     * @return boolean
     */
    public static boolean isViewVisible(View view) {
        // Visible means the window has focus, the view and its ancestors are shown, and some part
        // of it lies inside the visible rect; a card scrolled fully off-screen fails the last
        // test.
        if (view.hasWindowFocus() && view.isShown()) {
            Rect rect = new Rect();
            return view.getLocalVisibleRect(rect);
        }
        return false;
    }

    /**
     * Looks up the forms declared by the card's bundle module and, for the first one matching
     * bundle, module and ability name, copies its form name into the details when it is the
     * default form. Missing names, a lookup error or an empty list leave the details untouched.
     * The name is later placed in the request intent, where an empty name becomes form_2x2.
     */
    public void fillFormName() {
        AbilityFormPresenter.getInstance();
        String bundleName = mFaDetails.getBundleName();
        String moduleName = mFaDetails.getModuleName();
        AbilityKitUtil.logInfo("AbilityFormPresenter", "getFormsInfoByModule start");
        AbilityKitUtil.logInfo("AbilityFormStrategy", "getFormsInfoByModule start");
        List<FormInfo> formInfoList;
        if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(moduleName)) {
            formInfoList = new ArrayList<>();
            try {
                formInfoList = FormManagerProxy.getFormsInfoByModule(bundleName, moduleName);
            } catch (FormException ex) {
                AbilityKitUtil.logError("AbilityFormStrategy", "getFormsInfoByModule: FormException");
            }
        } else {
            AbilityKitUtil.logError("AbilityFormStrategy", "getFormsInfoByModule: bundleName or moduleName is null");
            formInfoList = Collections.emptyList();
        }
        if (formInfoList == null || formInfoList.isEmpty()) {
            AbilityKitUtil.logError(TAG, "formInfoList is null");
            return;
        }
        for (FormInfo formInfo : formInfoList) {
            if (formInfo == null) {
                AbilityKitUtil.logError(TAG, "formInfo is null");
                continue;
            }
            // The first full match ends the loop whether or not it is the default form.
            if (formInfo.getAbilityName().equals(mFaDetails.getAbilityName())
                    && formInfo.getBundleName().equals(mFaDetails.getBundleName())
                    && formInfo.getModuleName().equals(mFaDetails.getModuleName())) {
                if (formInfo.isDefaultForm() && !TextUtils.isEmpty(formInfo.getFormName())) {
                    AbilityKitUtil.logInfo(TAG, "getFormName and set to faDetails");
                    mFaDetails.setFormName(formInfo.getFormName());
                }
                break;
            }
        }
    }

    /**
     * Starts timing only when none is running, so repeated visible checks during scrolling keep
     * the earliest start time; cards without details are never timed.
     */
    public final void startExposeTimer() {
        if (mFaDetails == null) {
            return;
        }
        if (mExposeReport.isHaveStartTime()) {
            return;
        }
        mExposeReport.setExposeStartTime(System.currentTimeMillis());
    }

    /**
     * toStringInfo
     *
     * @return FaDetail json
     */
    @Override
    public String toString() {
        // Serializes the details with Gson so logs show the whole card; without details the
        // default object string is used.
        if (mFaDetails != null) {
            Gson gson = new Gson();
            return gson.toJson(mFaDetails);
        }
        return super.toString();
    }

    public final void initListener() {
        AbilityKitUtil.logInfo(TAG, "initListener");
        // Scroll events from anywhere in this view tree reach onScrollChanged.
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * Inflates the fixed layout into this view and binds every child used elsewhere; it must run
     * before applyCardInfo, which writes into these views, and it ends by setting mIsInitFinished
     * so a background form result may be applied.
     */
    public final void initViews(Context context) {
        View view = View.inflate(context, R.layout.ability_kit_manager_card_view_layout, this);
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            // Car builds tint the inflated root; applyCardInfo also tints the inner card and the
            // form container.
            view.setBackgroundColor(getResources().getColor(R.color.car_card_color));
        }
        cardView = (NoBorderCardView) view.findViewById(R.id.card_view);
        borderView = (ImageView) view.findViewById(R.id.cardview_border);
        formCard = (LinearLayout) view.findViewById(R.id.form_card);
        defaultCard = (LinearLayout) view.findViewById(R.id.default_card);
        mBgImage = (ImageView) view.findViewById(R.id.card_bg);
        mIcon = (ImageView) view.findViewById(R.id.card_icon);
        mAppLabel = (TextView) view.findViewById(R.id.card_label);
        mShotShot = (ImageView) view.findViewById(R.id.card_shotSnap);
        acquireCard = (RelativeLayout) view.findViewById(R.id.acquire_card);
        descriptionView = (TextView) view.findViewById(R.id.card_description);
        mFormDescription = (TextView) view.findViewById(R.id.form_description);
        animCard = (LinearLayout) view.findViewById(R.id.anim_card);
        mProgressBar = (LottieLoadingView) view.findViewById(R.id.progress_port);
        mSnapShotLinear = (InterceptTouchLinearLayout) view.findViewById(R.id.card_shotSnap_layout);
        AbilityUtils.adjustTextSize(mContext, 1.45F, mAppLabel);
        AbilityUtils.adjustTextSize(mContext, 1.45F, mFormDescription);
        mIsInitFinished = true;
    }

    /**
     * Prepares the card from the details: corner radius, pixel size by form dimension, themed
     * border, cleared placeholder views, outer layout size, transfer buffer and caller info.
     * Missing details or caller info leave the view undecorated; if a form already arrived on the
     * background thread it is re-applied at the end.
     */
    public final void applyCardInfo(CallerInfo callerInfo) {
        if (mFaDetails == null) {
            AbilityKitUtil.logError(TAG, "faDetails is null");
            return;
        }

        if (callerInfo == null) {
            AbilityKitUtil.logError(TAG, "callerInfo is null");
            return;
        }
        mFaInstalled = mFaDetails.getIsModuleUsed();
        formCard.removeAllViews();
        // 读取系统卡片圆角，读取失败时使用默认圆角
        float cornerRadius;
        if (mContext == null) {
            AbilityKitUtil.logError("ImageUtil", "getCardViewRadius context is null!");
            // Without a context the corner radius is zero, giving square corners.
            cornerRadius = 0.0F;
        } else {
            Resources resources = mContext.getResources();
            if (resources != null) {
                // The default radius is read first, then the external dimension by identifier;
                // getIdentifier returns 0 for an unknown name and getDimension(0) throws
                // NotFoundException, so the default stays.
                int identifier = resources.getIdentifier(CORNER_RADIUS_ID, "dimen", "androidhwext");
                cornerRadius = resources.getDimension(R.dimen.kit_default_corner_radius);
                try {
                    cornerRadius = resources.getDimension(identifier);
                } catch (Resources.NotFoundException ex) {
                    AbilityKitUtil.logError("ImageUtil", "getCardViewRadius not found!");
                }
                AbilityKitUtil.logInfo("ImageUtil", "cardViewRadius is " + cornerRadius);
            } else {
                AbilityKitUtil.logError("ImageUtil", "getCardViewRadius resources null!");
                cornerRadius = 0.0F;
            }
        }
        mCornerRadius = cornerRadius;
        // 设置最外层圆角
        cardView.setElevation(0.0F);
        cardView.setRadius(mCornerRadius);
        // 设置卡片的宽高
        String formDimension = mFaDetails.getFormDimension();
        // Form dimension picks the pixel size: 1*2 uses the default width with the small height,
        // and 2*4 uses the middle width with car-specific sizes on car builds. Unknown or empty
        // dimensions fall back to the 2*2 size.
        if (!TextUtils.isEmpty(formDimension)) {
            if ("1*1".equals(formDimension)) {
                mWidth = getResources().getInteger(R.integer.kit_fa_card_small_size);
                mHeight = getResources().getInteger(R.integer.kit_fa_card_small_size);
            } else if ("1*2".equals(formDimension)) {
                mWidth = AbilityUtils.getDimensionPixelSize(R.dimen.default_card_size);
                mHeight = AbilityUtils.getDimensionPixelSize(R.dimen.small_card_height_size);
            } else if ("2*2".equals(formDimension)) {
                mWidth = AbilityUtils.getDimensionPixelSize(R.dimen.default_card_size);
                mHeight = AbilityUtils.getDimensionPixelSize(R.dimen.default_card_size);
            } else if ("2*4".equals(formDimension)) {
                mWidth = AbilityUtils.getDimensionPixelSize(
                        "car".equals(AbilityUtils.getBuildCharacteristics())
                        ? R.dimen.car_middle_card_width_size : R.dimen.middle_card_width_size);
                mHeight = AbilityUtils.getDimensionPixelSize(
                        "car".equals(AbilityUtils.getBuildCharacteristics())
                        ? R.dimen.car_middle_card_height_size : R.dimen.default_card_size);
            } else if ("4*4".equals(formDimension)) {
                mWidth = AbilityUtils.getDimensionPixelSize(R.dimen.middle_card_width_size);
                mHeight = AbilityUtils.getDimensionPixelSize(R.dimen.big_card_height_size);
            } else {
                AbilityKitUtil.logInfo(TAG,
                        "formDimension is not 1*1 1*2 2*2 2*4 4*4 set default 2*2 size");
                mWidth = AbilityUtils.getDimensionPixelSize(R.dimen.default_card_size);
                mHeight = AbilityUtils.getDimensionPixelSize(R.dimen.default_card_size);
            }
        } else {
            mWidth = AbilityUtils.getDimensionPixelSize(R.dimen.default_card_size);
            mHeight = AbilityUtils.getDimensionPixelSize(R.dimen.default_card_size);
        }
        // 设置卡片边框，深色模式使用深色边框
        Drawable borderImage = null;
        if (mContext == null) {
            AbilityKitUtil.logError("ImageUtil", "getCardViewBorder context is null!");
        } else {
            Resources resources = mContext.getResources();
            if (resources == null) {
                AbilityKitUtil.logError("ImageUtil", "getCardViewBorder resources null!");
            } else {
                // The bundled border is the fallback; the border from the external package is
                // tried instead, its dark variant in night mode, and a failed lookup keeps the
                // fallback.
                borderImage = resources.getDrawable(R.drawable.fa_card_border);
                UiModeManager uiModeManager = mContext.getSystemService(UiModeManager.class);
                boolean isDarkMode = false;
                if (uiModeManager != null) {
                    AbilityKitUtil.logInfo("Utils", "isDarkMode: " + uiModeManager.getNightMode());
                    isDarkMode = uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
                }
                int borderId = isDarkMode
                        ? mContext.getResources().getIdentifier("fa_card_border_dark", "drawable", "androidhwext")
                        : mContext.getResources().getIdentifier("fa_card_border", "drawable", "androidhwext");
                try {
                    borderImage = resources.getDrawable(borderId, mContext.getTheme());
                } catch (Resources.NotFoundException ex) {
                    AbilityKitUtil.logError("ImageUtil", "getCardViewBorder not found!");
                }
                AbilityKitUtil.logInfo("ImageUtil", "cardViewBorderImage is " + borderImage);
            }
        }
        mCardViewBorderImage = borderImage;
        if (mCardViewBorderImage != null) {
            borderView.setImageDrawable(mCardViewBorderImage);
            borderView.setClipToOutline(true);
            // The border is clipped to the same rounded rectangle as the card using the size just
            // computed, so this must follow the size table.
            borderView.setOutlineProvider(new RoundRectOutlineProvider(mWidth, mHeight, (int) mCornerRadius));
        }
        // Clears the default card, snapshot, icon and label, so a reused view does not show the
        // previous card while the new form loads.
        defaultCard.setVisibility(View.GONE);
        mShotShot.setImageBitmap(null);
        mShotShot.setVisibility(View.GONE);
        acquireCard.setBackground(null);
        mIcon.setImageBitmap(null);
        mAppLabel.setText("");
        updateExposureState();
        // The app name goes into the description line, whose visibility setAbilityLabelVisible
        // controls.
        descriptionView.setText(mFaDetails.getAppName());
        // CAR 适配, 背景颜色
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.car_card_color));
            formCard.setBackgroundColor(getResources().getColor(R.color.car_card_color));
        }
        // The computed size goes on the outer view here; setCardViewSize later changes only the
        // inner card.
        ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
        cardViewParams.width = mWidth;
        cardViewParams.height = mHeight;
        this.setLayoutParams(cardViewParams);
        // 记录初始高度和宽度
        mOGheight = mHeight;
        mOGWidth = mWidth;
        setTransBuffer();
        // Caller info is stored only after the layout is ready; reports sent before this use
        // placeholder values.
        mCallerInfo = callerInfo;
        // A result stored before this point is re-applied on the UI thread from the saved form
        // data.
        if (formAcquired) {
            AppContext.runOnUiThread(this::refreshWithCurrentForm);
        }
    }

    private void refreshWithCurrentForm() {
        refreshForm(mFaDetails, mFormHolder);
    }

    /**
     * Stretches one side to a dp size converted to pixels, clamped between half and one and a half
     * times the baseline; the other side is untouched. Example: baseline width 400 px, density
     * factor 3, 100 dp gives 300 px inside 200 to 600, so width is 300; 250 dp gives 750 px,
     * clamped to 600. The product comes before the integer division, so a baseline of 401 gives a
     * maximum of 601.
     */
    public final void setNewSize(int newSize, boolean isWidthSize) {
        AbilityKitUtil.logInfo(TAG, "setNewSize newSize " + newSize + ",isWidth ："
                + isWidthSize);
        int setSize = DensityUtil.dpToPx(mContext, newSize);
        int maxSize = (isWidthSize ? mOGWidth : mOGheight) * 15 / 10;
        int minSize = (isWidthSize ? mOGWidth : mOGheight) * 5 / 10;
        AbilityKitUtil.logInfo(TAG, "setCardViewSize maxSize:" + maxSize + ",minSize:" + minSize
                + ",setSize:" + setSize);
        if (setSize > minSize && setSize < maxSize) {
            if (isWidthSize) {
                mWidth = setSize;
            } else {
                mHeight = setSize;
            }
        } else if (setSize <= minSize) {
            if (isWidthSize) {
                mWidth = minSize;
            } else {
                mHeight = minSize;
            }
            AbilityKitUtil.logWarn(TAG, "newSize less than 10% " + isWidthSize);
        } else if (setSize >= maxSize) {
            if (isWidthSize) {
                mWidth = maxSize;
            } else {
                mHeight = maxSize;
            }
            AbilityKitUtil.logWarn(TAG, "newSize Greater than 10% " + isWidthSize);
        } else {
            AbilityKitUtil.logError(TAG, "newSize is invalid");
        }
    }

    /**
     * 按比例缩放卡片
     *
     * @param frompSize 目标尺寸(dp)
     * @param isWidthSize isWidthSize
     */
    public final void scaleSideSize(int frompSize, boolean isWidthSize) {
        // Sets one side like setNewSize and scales the other by the same ratio to the baseline,
        // keeping the aspect ratio. Example: baseline 400 x 200 px and a width request of 300 px
        // give width 300 and height 200 * 300 / 400 = 150. A request at or below half sets both
        // sides to half the baseline; at or above one and a half, both to one and a half.
        AbilityKitUtil.logInfo(TAG, "setSideScaleSize newSize： " + frompSize + ",isWidth："
                + isWidthSize);
        int setSize = DensityUtil.dpToPx(mContext, frompSize);
        int maxSize = (isWidthSize ? mOGWidth : mOGheight) * 15 / 10;
        int minSize = (isWidthSize ? mOGWidth : mOGheight) * 5 / 10;
        int lastSize =  isWidthSize ? mOGWidth : mOGheight;
        AbilityKitUtil.logInfo(TAG, "setCardViewSize maxSize:" + maxSize + ",minSize:" + minSize + ",lastSize:"
                + lastSize + ",setSize:" + setSize);
        if (setSize > minSize && setSize < maxSize) {
            if (isWidthSize) {
                mWidth = setSize;
                mHeight = mOGheight * setSize / lastSize;
            } else {
                mHeight = setSize;
                mWidth = mOGWidth * setSize / lastSize;
            }
        } else if (setSize <= minSize) {
            if (isWidthSize) {
                mWidth = minSize;
                mHeight = mOGheight * 5 / 10;
            } else {
                mHeight = minSize;
                mWidth = mOGWidth * 5 / 10;
            }
            AbilityKitUtil.logWarn(TAG, "newSize less than 10% " + isWidthSize);
        } else if (setSize >= maxSize) {
            if (isWidthSize) {
                mWidth = maxSize;
                mHeight = mOGheight * 15 / 10;
            } else {
                mHeight = maxSize;
                mWidth = mOGWidth * 15 / 10;
            }
            AbilityKitUtil.logWarn(TAG, "newSize Greater than 10% " + isWidthSize);
        } else {
            AbilityKitUtil.logError(TAG, "setSize is invalid");
        }
    }

    /**
     * Content cards (FA_CONTENT_CARD or GENERAL_CONTENT_CARD) are requested as content forms and
     * bound through bindFormAsync; every other card goes through acquireForm.
     */
    public final void initFaView(AbilityBasicInfo faDetails) {
        AbilityKitUtil.logInfo(TAG, "initFaView start");
        String contentDisplayForm = faDetails.getContentDisplayForm();
        if (!TextUtils.isEmpty(contentDisplayForm)
                && ("FA_CONTENT_CARD".equals(contentDisplayForm)
                || "GENERAL_CONTENT_CARD".equals(contentDisplayForm))) {
            AbilityFormPresenter.getInstance().acquireContentForm(mContext, faDetails,
                    (formData, resultCode) -> bindFormAsync(faDetails, formData, resultCode));
        } else {
            acquireForm(faDetails);
        }
    }

    /**
     * Requests a live form in up to two ways. Cards with no display form, FA_BASICE_INFO, or app
     * type OHOS_APP_SERVICE or OHOS_SERVICE get a request intent passed to the presenter's
     * strategy; an FA_CONTENT_CARD gets a content-form request. Failures before the request call
     * back with null.
     */
    public final void acquireForm(AbilityBasicInfo faDetails) {
        String contentDisplayForm1 = faDetails.getContentDisplayForm();
        if (TextUtils.isEmpty(contentDisplayForm1) || "FA_BASICE_INFO".equals(contentDisplayForm1)
                || "OHOS_APP_SERVICE".equals(faDetails.getAppType())
                || "OHOS_SERVICE".equals(faDetails.getAppType())) {
            AbilityFormPresenter formPresenter = AbilityFormPresenter.getInstance();
            Context context = mContext;
            ResultCallback<AbilityFormData> callback =
                    (formData, resultCode) -> refreshFormAsync(faDetails, formData, resultCode);
            if (context == null) {
                AbilityKitUtil.logError("AbilityFormPresenter",
                        "acquireAbilityFormWithCache: context or faDetails is null");
                // A null result with code 0 goes through refreshFormAsync to applyAcquiredForm,
                // which then shows the snapshot or logo card.
                callback.onResult(null, 0);
            } else {
                String bundleName = faDetails.getBundleName();
                String moduleName = faDetails.getModuleName();
                // A module that is not installed cannot supply a form, so the request is skipped
                // and the fallback shown.
                if (!AbilityUtils.isBundleModuleValid(bundleName, moduleName)) {
                    AbilityKitUtil.logInfo("AbilityFormPresenter",
                            bundleName + ", " + moduleName + " has been not installed");
                    callback.onResult(null, 0);
                } else {
                    String packageName = context.getPackageName();
                    // Special case for one fixed pair of caller package and card bundle: it adds
                    // an extra turning banner notifications off in the request.
                    boolean isSpecialCustomization = !TextUtils.isEmpty(packageName)
                            && "com.huawei.ixbeto".equals(packageName)
                            && "com.tencent.qqmusic.card".equals(bundleName);
                    Context appContext = AppContext.getContext();
                    AbilityKitUtil.logInfo("AbilityFormPresenter",
                            "acquireFormInner start isSpecialCustomization" + isSpecialCustomization);
                    String formBundleName = faDetails.getBundleName();
                    String formModuleName = faDetails.getModuleName();
                    String abilityName = faDetails.getAbilityName();
                    Intent formIntent = null;
                    if (!TextUtils.isEmpty(formBundleName) && !TextUtils.isEmpty(formModuleName)
                            && !TextUtils.isEmpty(abilityName)) {
                        AbilityKitUtil.logInfo("AbilityFormPresenter",
                                "getFormIntent bundleName: " + formBundleName + ", moduleName: " + formModuleName
                                + ", abilityName: " + abilityName + ", formName: " + faDetails.getFormName()
                                + ", formType: " + faDetails.getFormType()
                                + "fa_card_background_blur_support: true");
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(formBundleName, abilityName));
                        // Non-positive form ids are sent as 0, an empty form name becomes
                        // form_2x2, and a negative form type becomes dimension 2.
                        intent.putExtra("ohos.extra.param.key.form_identity",
                                faDetails.getFormId() > 0L ? faDetails.getFormId() : 0L);
                        intent.putExtra("ohos.extra.param.key.form_name",
                                TextUtils.isEmpty(faDetails.getFormName()) ? "form_2x2" : faDetails.getFormName());
                        intent.putExtra("ohos.extra.param.key.form_dimension",
                                faDetails.getFormType() < 0 ? "2" : "" + faDetails.getFormType());
                        intent.putExtra("ohos.extra.param.key.module_name", formModuleName);
                        // 临时卡片仅在ROM版本不低于102.0.0.110时使用
                        String romVersion = AbilityUtils.getSysProperty("ro.build.ver.physical", "");
                        if (romVersion.isEmpty()) {
                            romVersion = AbilityUtils.getSysProperty("ro.build.ver.physical", "");
                        }
                        boolean isRomVersionSupported = false;
                        if (!TextUtils.isEmpty(romVersion) && !TextUtils.isEmpty(MIN_TEMPORARY_FORM_ROM_VERSION)) {
                            Pattern pattern = Pattern.compile("\\d+(\\.\\d+){2,3}");
                            String firstVersion = AbilityUtils.matchRomVersion(romVersion, pattern);
                            String secondVersion = AbilityUtils.matchRomVersion(MIN_TEMPORARY_FORM_ROM_VERSION, pattern);
                            AbilityKitUtil.logInfo("Utils", "firstRomVersionStr:" + firstVersion);
                            if (firstVersion.length() != secondVersion.length()) {
                                isRomVersionSupported = AbilityUtils.isVersionAtLeast(firstVersion, secondVersion);
                            } else {
                                String firstDigits = firstVersion.replaceAll("\\.", "").trim();
                                String secondDigits = secondVersion.replaceAll("\\.", "").trim();
                                try {
                                    long firstRomVersion = Integer.parseInt(firstDigits);
                                    try {
                                        isRomVersionSupported = firstRomVersion >= Integer.parseInt(secondDigits);
                                    } catch (NumberFormatException ex) {
                                        AbilityKitUtil.logError("Utils", "secondRomVersionInt NumberFormatException");
                                    }
                                } catch (NumberFormatException ex) {
                                    AbilityKitUtil.logError("Utils", "firstRomVersionInt NumberFormatException");
                                }
                            }
                        } else {
                            AbilityKitUtil.logError("Utils",
                                    "firstRomVersion is null or empty or secondRomVersion is null or empty");
                        }
                        if (!isRomVersionSupported) {
                            AbilityKitUtil.logInfo("AbilityFormPresenter",
                                    "rom version < 102.0.0.110, do not use temporary form");
                        }
                        // Older or unreadable ROM versions send a non-temporary request.
                        intent.putExtra("ohos.extra.param.key.form_temporary", isRomVersionSupported);
                        // Extras for the form provider: blur support is always announced, and each
                        // non-null formIntentInfo entry is added as a string beside the whole map
                        // as JSON under formIntentInfo.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fa_card_background_blur_support", true);
                        if (isSpecialCustomization) {
                            bundle.putBoolean("fa_card_banner_notification_support", false);
                        }
                        HashMap<String, Object> formIntentInfoMap = null;
                        if (!TextUtils.isEmpty(faDetails.getFormIntentInfo())) {
                            try {
                                formIntentInfoMap = new Gson().fromJson(faDetails.getFormIntentInfo(), HashMap.class);
                            } catch (JsonSyntaxException ex) {
                                AbilityKitUtil.logError("AbilityFormPresenter",
                                        "putFormInfo parse FormIntentInfo error");
                            }
                        }
                        if (formIntentInfoMap != null) {
                            AbilityKitUtil.logDebug("AbilityFormPresenter",
                                    "formIntentInfo for FA:" + faDetails.getBundleName() + ", content: "
                                    + formIntentInfoMap);
                            bundle.putString("formIntentInfo", new Gson().toJson(formIntentInfoMap));
                            for (Map.Entry<String, Object> entry : formIntentInfoMap.entrySet()) {
                                if (entry.getValue() != null) {
                                    bundle.putString(entry.getKey(), entry.getValue().toString());
                                }
                            }
                        }
                        intent.putExtra("ohos.extra.param.key.form_customize", bundle);
                        formIntent = intent;
                    } else {
                        AbilityKitUtil.logError("AbilityFormPresenter",
                                "getFormIntent: bundleName or moduleName or abilityName is null");
                    }
                    if (formIntent == null) {
                        AbilityKitUtil.logError("AbilityFormPresenter", "acquireFormInner: formIntent is null");
                        callback.onResult(null, 0);
                    } else {
                        // The strategy carries out the request; the wrapper is given the callback
                        // that leads to refreshFormAsync.
                        formPresenter.strategy.acquireForm(appContext, formIntent,
                                new AbilityFormCallback(formPresenter, faDetails, callback));
                    }
                }
            }
        }
        // Runs independently of the block above, so an FA_CONTENT_CARD with app type OHOS_SERVICE
        // or OHOS_APP_SERVICE issues both requests.
        String contentDisplayForm = faDetails.getContentDisplayForm();
        if (!TextUtils.isEmpty(contentDisplayForm) && ("FA_CONTENT_CARD".equals(contentDisplayForm))) {
            AbilityFormPresenter.getInstance().acquireContentForm(mContext, faDetails,
                    (formData, resultCode) -> loadFormAsync(faDetails, formData, resultCode));
        }
    }

    /**
     * The three async callbacks differ only in name: each stores the result and marks it acquired
     * before posting applyAcquiredForm to the UI thread, so applyCardInfo can re-apply it if it
     * runs later. The result code is not used.
     */
    private void bindFormAsync(AbilityBasicInfo faDetails, AbilityFormData abilityFormData, int resultCode) {
        mFormHolder = abilityFormData;
        formAcquired = true;
        AppContext.runOnUiThread(() -> refreshForm(faDetails, abilityFormData));
    }


    private void refreshFormAsync(AbilityBasicInfo faDetails, AbilityFormData abilityFormData,
            int resultCode) {
        mFormHolder = abilityFormData;
        formAcquired = true;
        AppContext.runOnUiThread(() -> refreshFormCallback(faDetails, abilityFormData));
    }

    private void loadFormAsync(AbilityBasicInfo faDetails, AbilityFormData abilityFormData, int resultCode) {
        mFormHolder = abilityFormData;
        formAcquired = true;
        AppContext.runOnUiThread(() -> refreshFormSync(faDetails, abilityFormData));
    }

    /**
     * These three wrappers all forward to applyAcquiredForm.
     */
    private void refreshFormSync(AbilityBasicInfo faDetails, AbilityFormData abilityFormData) {
        applyAcquiredForm(faDetails, abilityFormData);
    }

    private void refreshFormCallback(AbilityBasicInfo faDetails, AbilityFormData abilityFormData) {
        applyAcquiredForm(faDetails, abilityFormData);
    }

    private void refreshForm(AbilityBasicInfo faDetails, AbilityFormData abilityFormData) {
        applyAcquiredForm(faDetails, abilityFormData);
    }

    private void resetLoadingState() {
        setLoadingState(false);
    }

    /**
     * Shows the outcome of a form request. Without a form view it shows the snapshot when the
     * details have a snapshot URL, otherwise the logo card; with one it reconciles the details,
     * gives the form view a rounded outline and attaches it.
     */
    public final void applyAcquiredForm(AbilityBasicInfo curFaDetails, AbilityFormData resultFormData) {
        if (!mIsInitFinished) {
            AbilityKitUtil.logError(TAG, "view has not init finish");
            return;
        }
        // The loading animation is hidden for every outcome once the views are bound, including
        // failures.
        AppContext.runOnUiThread(this::resetLoadingState);
        // Without current details there is nothing to reconcile, so the call stops after hiding
        // the loading state.
        if (curFaDetails == null) {
            AbilityKitUtil.logError(TAG, "curFaDetails is null, recently view can be destroyed");
            return;
        }

        if (resultFormData == null || resultFormData.formView == null) {
            AbilityKitUtil.logError(TAG, "acquire form error , fa label is " + getAppLabel(curFaDetails));
            AbilityKitUtil.logInfo(TAG, "showSnapshotOrBackCard fa label is " + getAppLabel(curFaDetails));
            if (!TextUtils.isEmpty(curFaDetails.getSnapshotUrl())) {
                AbilityKitUtil.logInfo(TAG, getAppLabel(curFaDetails) + " is SnapshotImages fa, "
                        + "show snapshot");
                mShotShot.setVisibility(View.VISIBLE);
                mSnapShotLinear.setVisibility(View.VISIBLE);
                mShotShot.setBackgroundColor(mContext.getColor(R.color.kit_card_color));
                acquireCard.setBackground(null);
                AbilityKitUtil.logInfo(TAG, "showSnapshot fa label is " + getAppLabel(curFaDetails));
                // A snapshot already decoded is reused; otherwise it is loaded from its URL by a
                // request that holds this view.
                if (mSnapShotImage != null) {
                    mShotShot.setImageBitmap(mSnapShotImage);
                } else {
                    AbilityUtils.loadImageByUrl(new BlurBackgroundRequest(this, curFaDetails));
                }
            } else {
                AbilityKitUtil.logInfo(TAG, getAppLabel(curFaDetails) + " is not SnapshotImages fa, show backup card");
                AbilityKitUtil.logInfo(TAG, "showBackUpCard fa label is " + getAppLabel(curFaDetails));
                // The logo card is built by a task posted to the UI thread.
                AppContext.runOnUiThread(new LogoLoadTask(this, curFaDetails));
            }
            return;
        }
        AbilityBasicInfo faDetails = resultFormData.faDetails;
        boolean isSameFa = false;
        boolean isSameFaLabel = false;
        // The returned form counts as the same card only when bundle, module and ability names all
        // match; then a differing ability label in the result is overwritten with the current one.
        if (faDetails != null) {
            if (!TextUtils.equals(faDetails.getBundleName(), curFaDetails.getBundleName())) {
                AbilityKitUtil.logInfo("FaValidCheckUtil", "isFaDetailsEqual package name is different");
            } else if (!TextUtils.equals(faDetails.getModuleName(), curFaDetails.getModuleName())) {
                AbilityKitUtil.logInfo("FaValidCheckUtil", "isFaDetailsEqual module name is different");
            } else {
                isSameFa = TextUtils.equals(faDetails.getAbilityName(), curFaDetails.getAbilityName());
            }
        } else {
            AbilityKitUtil.logError("FaValidCheckUtil", "isFaDetailsEqual faDetails is null");
        }
        if (isSameFa) {
            AbilityBasicInfo basicInfo = resultFormData.faDetails;
            if (basicInfo != null) {
                isSameFaLabel =
                        TextUtils.equals(basicInfo.getAbilityLabel(), curFaDetails.getAbilityLabel());
            } else {
                AbilityKitUtil.logError("FaValidCheckUtil", "isFaDetailsEqual faDetails is null");
            }
            if (!isSameFaLabel) {
                resultFormData.faDetails.setAbilityLabel(curFaDetails.getAbilityLabel());
            }
        }
        // The acquired form id and name are copied back into the current details, so getFormId and
        // the click routing see the form.
        curFaDetails.setFormId(resultFormData.faDetails.getFormId());
        curFaDetails.setFormName(resultFormData.faDetails.getFormName());
        View tempFormView = resultFormData.formView;
        // The form view gets the same rounded outline as the card so its corners line up with the
        // border.
        tempFormView.setOutlineProvider(new RoundRectOutlineProvider(mWidth, mHeight, (int) mCornerRadius));
        AbilityKitUtil.logInfo(TAG, "acquireSuccess fa label is " + getAppLabel(curFaDetails) + ", form id is "
                + curFaDetails.getFormId());
        attachFormView(tempFormView);
    }

    public final String getAppLabel(AbilityBasicInfo abilityBasicInfo) {
        return abilityBasicInfo == null ? "" : abilityBasicInfo.getAppName();
    }

    /**
     * Wraps the form view in a new AbilityFormView and makes it the only child of formCard. The
     * view is first removed from any previous parent, because adding a view that already has a
     * parent throws IllegalStateException. The default card and snapshot are hidden afterwards.
     */
    public final void attachFormView(View formView) {
        mFormView = new AbilityFormView(mContext, this);
        ViewParent parent = formView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(formView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mFormView.addView(formView, params);
        formCard.removeAllViews();
        formCard.addView(mFormView);
        defaultCard.setVisibility(View.GONE);
        mSnapShotLinear.setVisibility(View.GONE);
        formCard.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the transfer buffer list from the card info; without card info the previous buffer is
     * kept.
     */
    private void setTransBuffer() {
        AbilityKitUtil.logInfo(TAG, "setTransBuffer called");
        FaCardInfo faCardInfo = mFaDetails.getFaCardInfo();
        if (faCardInfo == null) {
            AbilityKitUtil.logError(TAG, "setTransBuffer faCardInfo is null");
        } else {
            mTransBuffer = faCardInfo.getTransBuffer();
        }
    }

    /**
     * One rule for attach, scroll and applyCardInfo: visible starts or keeps timing, not visible
     * reports and closes the open period.
     */
    public final void updateExposureState() {
        if (isViewVisible(this)) {
            startExposeTimer();
        } else {
            reportExposure();
        }
    }

    /**
     * Sends one exposure report for the open visible period and closes it. With no details or no
     * start time nothing is sent, so repeated hidden checks report at most once per period.
     * Example: timing started at 10000 ms and the card scrolls away at 13500 ms, so the report
     * carries 3500 ms with report code 0.
     */
    public final void reportExposure() {
        AbilityKitUtil.logInfo(TAG, "enter exposureReport");
        if (mFaDetails == null || !mExposeReport.isHaveStartTime()) {
            AbilityKitUtil.logError(TAG, "isValidity false");
            return;
        }
        long exposureTime = getExposeTime();
        mExposeReport.setExposeStartTime(System.currentTimeMillis());
        ReceiptMsg clearFollowInfo = new ReceiptMsg();
        setServiceType(mFaDetails);
        clearFollowInfo.setAbilityBasicInfo(mFaDetails);
        CallerInfo callerInfo = new CallerInfo();
        callerInfo.setPackageName(mContext.getPackageName());
        callerInfo.setBusinessPkgName(mCallerInfo != null ? mCallerInfo.getBusinessPkgName() : "NA");
        callerInfo.setSessionId(mCallerInfo != null ? mCallerInfo.getSessionId() : "");
        setPrivacyImproveSwitch(callerInfo);
        clearFollowInfo.setCallerInfo(callerInfo);
        OperateInfo operateInfo = new OperateInfo();
        operateInfo.setPromotionTraceId(mFaDetails.getPromotionTraceId());
        operateInfo.setReportCode(0);
        operateInfo.setExposureDuration(exposureTime);
        operateInfo.setDisplayVersionCode(mFaDetails.getDisplayVersionCode());
        operateInfo.setTimeStamp(System.currentTimeMillis());
        boolean isSystemApp = (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) > 0;
        // Same card type rule as the click report, with a log line for each case.
        String cardType = "0";
        if (!isSystemApp) {
            AbilityKitUtil.logInfo(TAG, "not system app");
        } else if (mFaDetails.getIsModuleUsed() || isTemplateFa()) {
            AbilityKitUtil.logInfo(TAG, "system app and moduleUsed");
            cardType = "1";
        } else {
            AbilityKitUtil.logInfo(TAG, "system app and not moduleUsed");
        }
        operateInfo.setCardType(cardType);
        clearFollowInfo.setOperateInfo(operateInfo);
        clearFollowInfo.setResourceId(mFaDetails.getResourceId());
        KitServerRemoteManager.getInstance().exposureClickReport(clearFollowInfo);
        // Clearing the start time closes the period, so the next visible check starts a new one
        // through startExposeTimer.
        mExposeReport.resetExposeStartTime();
    }

    /**
     * Milliseconds since the period started; it relies on a start time being present, which
     * reportExposure checks first.
     */
    private long getExposeTime() {
        long timeStamp = mExposeReport.getExposeStartTime();
        return System.currentTimeMillis() - timeStamp;
    }

    /**
     * Shows or hides the loading overlay. Showing puts the cached logo in the snapshot view, makes
     * the animation card visible and loads the logo at its original size into LoadingIconTarget;
     * hiding restores the cached snapshot. Callers in this class reach it on the UI thread,
     * directly from touch handling or by posting.
     */
    public final void setLoadingState(boolean isShowAnim) {
        if (isShowAnim) {
            mShotShot.setImageBitmap(mLogoImage);
            animCard.setVisibility(View.VISIBLE);
            Glide.with(mContext).asBitmap()
                    .load(mFaDetails.getLogoUrl())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new LoadingIconTarget(this));
        } else {
            mShotShot.setImageBitmap(mSnapShotImage);
            animCard.setVisibility(View.GONE);
        }
    }

    /**
     * Checks live whether the bundle module is present when the app holds the bundle info
     * permission; otherwise, or when the platform lacks the method and throws NoSuchMethodError,
     * returns the cached mFaInstalled.
     */
    public boolean isModuleUsed() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        AbilityKitUtil.logDebug(TAG, "isModuleUsed start");
        if (mFaDetails == null) {
            AbilityKitUtil.logError(TAG, "isModuleUsed mFaDetails is null");
            return mFaInstalled;
        }
        try {
            if (mContext.getPackageManager().checkPermission("ohos.permission.GET_BUNDLE_INFO",
                    mContext.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                AbilityKitUtil.logWarn(TAG, "get bindleInfo permission faild.");
                return mFaInstalled;
            }
            return AbilityUtils.isBundleModuleValid(mFaDetails.getBundleName(), mFaDetails.getModuleName());
        } catch (NoSuchMethodError noSuchMethodError) {
            AbilityKitUtil.logError(TAG, "get bundle info exception");
            AbilityKitUtil.logDebug(TAG, "isFaInstalled= " + mFaInstalled);
            return mFaInstalled;
        }
    }

    /**
     * onFreeInstallResult
     *
     * @param resultCode 安装结果
     */
    public final void onFreeInstallResult(int resultCode) {
        // Result of the silent install started from a click; 0 means success. A success marks the
        // module installed and, if the details already carry a form id, only hides the loading
        // state; otherwise a form is requested and its result hides it. Any other code hides the
        // loading state and is logged.
        if (resultCode == 0) {
            mFaInstalled = true;
            if (mFaDetails.getFormId() > 0) {
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingState(false);
                    }
                });
            } else {
                acquireForm(mFaDetails);
            }
        } else {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoadingState(false);
                }
            });
            AbilityKitUtil.logError(TAG, "freeInstall faile resultCode: " + resultCode);
        }
    }
}
