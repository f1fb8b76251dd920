/*
 * Shows a screenshot translation screen that takes one of two paths, chosen at start-up. In
 * full-screen mode a TranslateThread reads the chosen language indices from the presenter and
 * sends the screenshot to PicTranslateApi. The resultCallback then sorts the reply and posts code
 * 1, 2 or 3 to messageHandler, which updates TranslateView on the main thread and reports the
 * outcome. In scroll or compare mode a background Flowable loads a long bitmap from the intent and
 * hands it to TranslatePresenter instead. Back presses, retries, new intents and teardown share
 * the isBackPressed, isInterrupted and translateThread fields, and onCreate must build the view
 * and presenter before either path starts.
 */
package com.huawei.ixbeto.translatemodule;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Size;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.huawei.hag.abilitykit.proguard.AppStateManager;
import com.huawei.hag.abilitykit.proguard.BitmapCache;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.NightModeUtil;
import com.huawei.hag.abilitykit.proguard.PermissionUtil;
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig;
import com.huawei.hag.abilitykit.proguard.ScrollScreenUtil;
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils;
import com.huawei.hag.abilitykit.proguard.TranslateActionListener;
import com.huawei.hag.abilitykit.proguard.TranslateInitializer;
import com.huawei.hag.abilitykit.proguard.TranslatePresenter;
import com.huawei.hag.abilitykit.proguard.TranslatePresenterImpl;
import com.huawei.hag.abilitykit.proguard.TranslateReporter;
import com.huawei.hag.abilitykit.proguard.TranslateResourceManager;
import com.huawei.hag.abilitykit.proguard.TranslateStatistics;
import com.huawei.hag.abilitykit.proguard.TranslateView;
import com.huawei.hag.abilitykit.proguard.TranslateViewImpl;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.MemoryUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils;
import com.huawei.ixbeto.translatemodule.model.LongScreenshotBitmapProcess;
import com.huawei.scanner.basicmodule.activity.ContainerActivity;
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.activity.ExitHelper;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager;
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.hiaiproxy.VisionBaseProxy;
import com.huawei.scanner.networkmodule.grs.GrsProcess;
import com.huawei.scanner.translatepicmodule.api.PicTranslateApi;
import com.huawei.scanner.translatepicmodule.interf.PicTranslateInterface;
import com.huawei.scanner.translatepicmodule.util.TranslateParseHelper;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Acts as the result callback passed to PicTranslateApi for the full-screen path and as the
 * TranslateActionListener the presenter calls for retry and back clicks.
 */
public class IxbeToTranslationActivity extends ContainerActivity implements PicTranslateInterface.ResultCallBack, TranslateActionListener {
    /**
     * Position 0 is "auto", so a target index t names the same language as source index t + 1; for
     * example target 1 is "en", which is source index 2. The reports depend on this when they send
     * targetLanguageIndex + 1.
     */
    public static final String[] sourceLanguages = {"auto", "zh-CHS", "en", "ja", "ko", "es", "fr", "ru", "it", "de", "pt"};
    public static final String[] targetLanguages = {"zh-CHS", "en", "ja", "ko", "es", "fr", "ru", "it", "de", "pt"};
    /**
     * Raw reply string from PicTranslateApi; cleared at each full-screen start and parsed for the
     * render image when results are shown.
     */
    private String translateResult = null;
    /**
     * Text parsed from the reply; an empty value makes showTranslatedResult set result state 0,
     * and a back press during a pending reply clears it.
     */
    private String translatedContent = "";
    /**
     * Screenshot that is shown and translated; set by initBitmap in onCreate and replaced by
     * handleNewIntentTranslate in scroll mode.
     */
    private Bitmap sourceBitmap;
    private Bitmap renderBitmap = null;
    private TranslatePresenter translatePresenter;
    private TranslateView translateView;
    /**
     * Start of the current full-screen request in epoch milliseconds, used for the cost log and
     * the latency fields of the result reports.
     */
    private long startTime;
    /**
     * Indices copied from the presenter by fillLanguageMap, so the reports on the main thread use
     * the pair that was actually requested.
     */
    private int originalLanguageIndex;
    private int targetLanguageIndex;
    /**
     * Set by handleBackPressed on the main thread and reset by each TranslateThread at start;
     * while true, replies and handler messages are discarded.
     */
    private boolean isBackPressed;
    /**
     * Marks that the last request ended, either through a result message or an interrupt;
     * onRetryTranslate restarts only when it is true.
     */
    private boolean isInterrupted = false;
    private boolean isHomeKeyReceiverRegistered = false;
    /**
     * These collaborators are resolved from the Koin container when the activity object is built,
     * before onCreate runs.
     */
    private BitmapCache imageCache = (BitmapCache) KoinJavaComponent.get(BitmapCache.class);
    private LongScreenshotBitmapProcess longScreenshotProcess = (LongScreenshotBitmapProcess) KoinJavaComponent.get(LongScreenshotBitmapProcess.class);
    private ResultReceiver resultReceiver;
    private ExitHelper exitHelper = (ExitHelper) KoinJavaComponent.get(ExitHelper.class);
    private boolean isBroadcastRegistered = false;
    private boolean isScrollTranslate;
    private PicTranslateApi picTranslateApi;
    private TranslateThread translateThread;
    private PicTranslateInterface.ResultCallBack resultCallBack;
    /**
     * Built with the no-argument Handler constructor during field initialisation, so it uses the
     * looper of the creating thread, the main thread. Every view update below therefore runs
     * there, whichever thread called resultCallback.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after a back press are dropped and the parsed text is cleared,
            // so a late reply never redraws a screen the user is leaving.
            if (isBackPressed) {
                translatedContent = "";
                return;
            }
            Logger.debug("IxbeToTranslationActivity", "handleMessage msg: " + message.what);
            // Any result code ends the spinner before the code-specific handling below.
            if (translateView.isLoading()) {
                translateView.setLoadingStopped(true);
                translateView.setLoadingVisibility(View.INVISIBLE);
            }
            // Codes come from resultCallback: 1 has content, 2 means the reply parsed to nothing,
            // 3 means it matched one of the network failure markers.
            switch (message.what) {
                /* 回调结果成功 */
                case 1:
                    showTranslatedResult();
                    break;

                /* 回调结果为空 */
                case 2:
                    // The toast separates a missing network from an empty recognition result.
                    if (NetworkUtil.isNetworkConnected()) {
                        translateView.showToast(R.string.tip_no_orc_result);
                    } else {
                        translateView.showToast(R.string.without_internet_disconnection);
                    }
                    translateView.updateResultState(0);
                    break;

                /* 回调结果失败 */
                case 3:
                    if (isBackPressed) {
                        return;
                    }
                    translateView.updateResultState(-1);
                    if (NetworkUtil.isNetworkConnected()) {
                        translateView.showToast(R.string.pic_translate_warning_server_response_error);
                    } else {
                        translateView.showToast(R.string.without_internet_disconnection);
                    }
                    break;
                default:
                    Logger.error("IxbeToTranslationActivity","handleMessage msg: " + message.what);
                    break;
            }

            // Success is reported as code 0 while failures keep their message code, so report
            // codes are 0, 2 or 3; the target index is shifted by one to match source-list
            // numbering.
            if (message.what == 1) {
                TranslateReporter.reportResult(0, originalLanguageIndex,
                    targetLanguageIndex + 1, "full_screen", startTime);
            } else {
                TranslateReporter.reportResult(message.what, originalLanguageIndex,
                    targetLanguageIndex + 1, "full_screen", startTime);
            }
        }
    };

    /**
     * Registered for CLOSE_SYSTEM_DIALOGS by registerHomeKeyReceiver; its callback only records in
     * AppStateManager that the home key was pressed.
     */
    protected BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver(() -> {
        AppStateManager appStateManager = (AppStateManager) KoinJavaComponent.get(AppStateManager.class);
        appStateManager.setHomeKeyPressed(true);
    });

    /**
     * Passed to VisionBaseProxy.init in scroll mode; both callbacks only log.
     */
    private static class VisionConnectionCallback implements ConnectionCallback {
        @Override
        public void onServiceConnect() {
            Logger.info("IxbeToTranslationActivity", "onServiceConnect succeed");
        }

        @Override
        public void onServiceDisconnect() {
            Logger.info("IxbeToTranslationActivity", "onServiceDisconnect succeed");
        }
    }

    /**
     * Runs one full-screen request off the main thread; the reply comes back through
     * resultCallBack, not through the end of this thread.
     */
    private class TranslateThread extends Thread {
        @Override
        public void run() {
            // Clears a back press left from a previous request so this reply is not thrown away by
            // resultCallback or the handler.
            isBackPressed = false;
            Logger.info("IxbeToTranslationActivity", "start TranslateThread");
            // Filled with the "from" and "to" codes; fillLanguageMap also stores the indices that
            // the result reports read later.
            Map languageMap = new HashMap(10);
            fillLanguageMap(languageMap);
            // With no usable screenshot nothing is sent, so no callback arrives and the loading
            // state set by startFullScreenTranslate stays.
            if (!BitmapUtil.isEmptyBitmap(sourceBitmap)) {
                Bitmap bitmap = Bitmap.createBitmap(sourceBitmap);
                picTranslateApi.picTranslateProcessFromVisionCloud((String) languageMap.get("from"), (String) languageMap.get("to"), bitmap, resultCallBack);
            }
        }
    }

    /**
     * Precondition: translatePresenter exists, which onCreate ensures by calling initTranslateView
     * before any translation starts. The indices must stay inside the arrays, source 0 to 10 and
     * target 0 to 9.
     */
    private void fillLanguageMap(Map<String, String> languageMap) {
        targetLanguageIndex = translatePresenter.getTargetLanguageIndex();
        originalLanguageIndex = translatePresenter.getSourceLanguageIndex();
        languageMap.put("from", sourceLanguages[originalLanguageIndex]);
        languageMap.put("to", targetLanguages[targetLanguageIndex]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("IxbeToTranslationActivity", "onCreate mIsScrollTranslate: " + isScrollTranslate);
        super.onCreate(savedInstanceState);
        // Order matters here: initTranslateMode sets isScrollTranslate, and every later step reads
        // it to choose the bitmap source, the view flavour and the translate path.
        initAnalytics();
        registerHomeKeyReceiver();
        initOrientation();
        initTranslateMode();
        Bitmap bitmap;

        // This bitmap only checks that a screenshot is available; initBitmap fetches the one that
        // is kept.
        if (isScrollTranslate) {
            bitmap = longScreenshotProcess.getScrollTranslateFirstShowBitmap(this.getIntent());
        } else {
            bitmap = ScreenshotConfig.getInstance().getScreenshot().orElse(null);
            if (BitmapUtil.isEmptyBitmap(bitmap) && IxbeToIntentExtraUtil.getBooleanExtra(getIntent(), "isSecurityLauncher", false)) {
                bitmap = BitmapUtil.getBitmapSecurity();
            }
        }

        // Without a screenshot there is nothing to translate, so the activity closes before any
        // view is inflated.
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            Logger.error("IxbeToTranslationActivity", "onCreate: get bitmap failed");
            finish();
            return;
        }
        // It must be requested before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colours the status bar to match the language switch background, only when ProductUtils'
        // product check holds and OsInfoUtil reports a different OS brand.
        if (ProductUtils.isHonorProduct() && !"harmony".equals(OsInfoUtil.getOsBrand())) {
            getWindow().setStatusBarColor(getColor(R.color.language_switch_background));
        }
        // Must run before the view is built, because initTranslateView hands sourceBitmap to the
        // view.
        initBitmap();
        picTranslateApi = new PicTranslateApi(this);

        // Setup stops here with no view, presenter or request when initBitmap left no bitmap.
        if (sourceBitmap == null) {
            Logger.error("IxbeToTranslationActivity", "onCreate: init bitmap failed");
            return;
        }

        // Scroll mode connects the vision service and runs the translate initializer, then builds
        // the view with its scroll flag set; the full-screen view gets the flag cleared.
        if (isScrollTranslate) {
            ((VisionBaseProxy) KoinJavaComponent.get(VisionBaseProxy.class)).init(this.getApplicationContext(),
                new IxbeToTranslationActivity.VisionConnectionCallback());
            TranslateInitializer.init(getApplication());
            translateView = new TranslateViewImpl(this, true);
        } else {
            translateView = new TranslateViewImpl(this, false);
        }

        setContentView(R.layout.ixbeto_translate_result_activity_layout);
        // The compare layout is used only when the intent asks for compare mode and
        // BaseAppUtil.isDxdPhoneMainScreen holds.
        initTranslateView(isCompareMode() && BaseAppUtil.isDxdPhoneMainScreen(this));

        // Turns on OsInfoUtil's privileged phone state only when that permission is already
        // granted.
        if (PermissionUtil.checkPermission(this, "android.permission.READ_PRIVILEGED_PHONE_STATE")
            == PackageManager.PERMISSION_GRANTED) {
            OsInfoUtil.setIsForcePrivilegedPhoneState(true);
        }

        // Set before the translate thread starts, which hands it to the request.
        resultCallBack = this;
        if (isScrollTranslate) {
            startLongPictureTranslate();
        } else {
            startFullScreenTranslate();
        }
        // The listener is attached after the request starts; retry and back clicks from the
        // presenter reach onRetryTranslate and onBackClicked.
        translatePresenter.setActionListener(this);
        // Registers ExitHelper's broadcast once; onDestroy unregisters it only if this flag was
        // set.
        registerBroadcast();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.translate_toolbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A new touch first closes the popup and guide tips, then the event is dispatched as
        // usual; the null check covers touches when onCreate stopped before building the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && translateView != null) {
            Logger.info("IxbeToTranslationActivity", "dispatchTouchEvent: touch");
            translateView.dismissPopupWindow();
            translateView.dismissGuideTips();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        Logger.info("IxbeToTranslationActivity", "onDestroy");
        super.onDestroy();
        // Uploads pending analytics events before the receivers and the handler are torn down.
        HiAnalyticsReporterManager reporterManager = (HiAnalyticsReporterManager) KoinJavaComponent.get(HiAnalyticsReporterManager.class);
        reporterManager.uploadEventMsg();
        unregisterHomeKeyReceiver();
        if (isBroadcastRegistered) {
            exitHelper.unregisterBroadcast(this);
        }
        // Removing all pending messages keeps a late result from touching a destroyed view.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (translateThread != null) {
            interruptTranslateThread();
        }
        TranslateResourceManager.release();

        if (isScrollTranslate) {
            if (translatePresenter != null) {
                translatePresenter.release();
            }
        }

        // Sends the exit report unless the presenter already sent one. Session time is now minus
        // the start written by initTranslateMode, for example 12000 minus 9000 gives 3000 ms; a
        // missing preference reads as 0.
        if (translatePresenter != null && !translatePresenter.hasReportedExit()) {
            long currentTime = System.currentTimeMillis();
            long startTranslateTime = PreferenceUtil.readLong("startTransalteTime", 0L);
            try {
                JSONObject object = new JSONObject();
                object.put("largest_page", TranslateStatistics.getInstance().getLargestPage());
                object.put("transmode", TranslateStatistics.getInstance().getTransMode());
                object.put("times", TranslateStatistics.getInstance().getTimes());
                object.put("time", currentTime - startTranslateTime);
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1002, object);
            } catch (JSONException e) {
                Logger.info("IxbeToTranslationActivity", "onDestroy JSONException");
            }
            // Resets the scroll-translate click counter so the next session starts from 0.
            PreferenceUtil.writeInt("clickScrollTranslateTimes", 0);
        }
        MemoryUtil.trimMemory();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("IxbeToTranslationActivity", "onNewIntent");
        // setIntent must come first so handleNewIntentTranslate and the extra helpers read the new
        // intent, not the one that started the activity.
        setIntent(intent);
        handleNewIntentTranslate();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (translateView != null) {
            translateView.dismissPopupWindow();
            translateView.dismissGuideTips();
        }
        MemoryUtil.trimMemory();
    }

    @Override
    public void onResume() {
        Logger.info("IxbeToTranslationActivity", "onResume");
        super.onResume();
        // Copies the field into a local before the null check; the view is null when onCreate
        // finished early.
        TranslateView view = translateView;
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.info("IxbeToTranslationActivity", "onBackPressed");
        // Goes through handleBackPressed with callSuper true, then clears the shared screenshot
        // holder whichever branch ran.
        handleBackPressed(true);
        ScreenshotConfig.getInstance().clear();
    }

    private void initOrientation() {
        // Pads keep a sensor-driven orientation; phones are pinned to portrait.
        if (ScreenUtil.isPad()) {
            Logger.info("IxbeToTranslationActivity", "pad set orientation unspecified");
            initPadRequestedOrientation();
        } else {
            Logger.info("IxbeToTranslationActivity", "not pad set orientation portrait");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Pads stay in the orientation family they opened in, so the sensor can still flip within it.
     */
    private void initPadRequestedOrientation() {
        // Any value other than ORIENTATION_PORTRAIT, including undefined, selects the landscape
        // sensor family.
        int orientation = getResources().getConfiguration().orientation;
        Logger.info("IxbeToTranslationActivity", "initPadRequestedOrientation");
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        Logger.info("IxbeToTranslationActivity", "initPadRequestedOrientation orientation :" + orientation);
    }

    private void initTranslateMode() {
        // Compare mode on the main screen and scroll-screen mode both take the long-picture path,
        // so isScrollTranslate is true for either; only plain full-screen sets the largest page to
        // 1.
        if (isCompareMode() && BaseAppUtil.isDxdPhoneMainScreen(this)) {
            isScrollTranslate = true;
            TranslateStatistics.getInstance().setTransMode("compare_translation");
        } else if (ScrollScreenUtil.isScrollScreenMode(getBaseContext())) {
            isScrollTranslate = true;
            TranslateStatistics.getInstance().setTransMode("scroll_screen");
        } else {
            TranslateStatistics.getInstance().setLargestPage(1);
            TranslateStatistics.getInstance().setTransMode("full_screen");
        }
        // onDestroy reads this start time back to compute the session length.
        PreferenceUtil.writeLong("startTransalteTime", System.currentTimeMillis());
        initFinisherReceiver();
    }

    /**
     * Takes the optional ResultReceiver stored under "finisher" in the intent's bundle extra. A
     * missing bundle, or a value of another type, leaves resultReceiver null, and that null is
     * passed to the presenter as is.
     */
    private void initFinisherReceiver() {
        Bundle bundle = null;
        if (this.getIntent() != null) {
            bundle = IntentExtraUtil.getBundleExtra(this.getIntent());
        }
        if (bundle != null && bundle.get("finisher") instanceof ResultReceiver) {
            resultReceiver = (ResultReceiver) bundle.get("finisher");
        }
    }

    private void initBitmap() {
        Logger.info("IxbeToTranslationActivity", "initBitmap: " + isScrollTranslate);
        // Tells the shared screenshot holder which activity owns it before a bitmap is read.
        ScreenshotConfig.getInstance().setActivity(this);
        if (isScrollTranslate) {
            sourceBitmap = longScreenshotProcess.getScrollTranslateFirstShowBitmap(this.getIntent());
            // Empties the shared BitmapCache each time a new long screenshot's first page is
            // taken; handleNewIntentTranslate does the same.
            imageCache.clear();
        } else {
            initBitmapFromSecurity();
        }
    }

    /**
     * Starts from the shared screenshot and replaces it only when the intent marks a security
     * launcher and BitmapUtil returns a secure bitmap.
     */
    private void initBitmapFromSecurity() {
        sourceBitmap = ScreenshotConfig.getInstance().getScreenshot().orElse(null);
        Bitmap bitmap = null;
        if (IxbeToIntentExtraUtil.getBooleanExtra(getIntent(), "isSecurityLauncher", false)) {
            bitmap = BitmapUtil.getBitmapSecurity();
        }
        // 截图宽高都大于屏幕时按屏幕大小缩放
        if (bitmap != null) {
            Logger.debug("IxbeToTranslationActivity", "bitmap:" + bitmap.getHeight() + "x" + bitmap.getWidth());
            Point screenPoint = ScreenUtil.getScreenSize(IxbeToTranslationActivity.this);
            Size screenSize = new Size(screenPoint.x, screenPoint.y);
            // Example: a 2000x4000 bitmap on a 1000x2500 screen gives width scale 0.5 and height
            // scale 0.625. The larger, 0.625, is used, so the result is 1250x2500, filling the
            // screen height while the width still exceeds it. If either side already fits, the
            // bitmap is copied unscaled.
            if (bitmap.getWidth() > screenSize.getWidth() && bitmap.getHeight() > screenSize.getHeight()) {
                float wScale = (float) screenSize.getWidth() / (float) bitmap.getWidth();
                float hScale = (float) screenSize.getHeight() / (float) bitmap.getHeight();
                float scale = wScale > hScale ? wScale : hScale;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
            }
            Logger.debug("IxbeToTranslationActivity", "mBitmap:" + sourceBitmap.getHeight() + "x" + sourceBitmap.getWidth());
        }
    }

    /**
     * Called from onCreate and again on each scroll-mode new intent. Each call builds a fresh
     * presenter, wires it to translateView in both directions and shows the loading state.
     */
    private void initTranslateView(boolean compareMode) {
        Logger.info("IxbeToTranslationActivity", "initTranslateView, isCompareMode: " + compareMode);
        RelativeLayout actionbarLayout = findViewById(R.id.translate_actionbar_layout);
        actionbarLayout.setBackground(getDrawable(R.color.fortty_percent_black));
        translatePresenter = new TranslatePresenterImpl();
        // A missing or empty source key falls back to "NORMAL"; reportFullScreenTranslationSucceed
        // applies the same default.
        String sourceKey = IntentExtraUtil.getStringExtra(getIntent(), "source_key");
        if (TextUtils.isEmpty(sourceKey)) {
            sourceKey = "NORMAL";
        }
        translatePresenter.setSourceKey(sourceKey);
        translateView.setPresenter(translatePresenter);
        translateView.setCompareMode(compareMode);
        translateView.initView();
        translateView.setSourceBitmap(sourceBitmap);
        translateView.setLoadingVisibility(View.VISIBLE);
        translatePresenter.setView(translateView);
        translatePresenter.setFinisher(resultReceiver);

        // Compare-mode bookkeeping is kept in the activity's own intent extras, so it lasts as
        // long as that intent does.
        if (isCompareMode()) {
            reportCompareModeChange(compareMode);
            boolean nightModeChange = isNightModeChange();
            int nightMode = NightModeUtil.getNightMode(this);
            // Once a night mode change is seen, the flag stays set in the extras, so animations
            // stay off in every later build of the view for this intent.
            if (nightModeChange || isNightModeChanged(nightMode)) {
                saveNightModeChange();
                translateView.setAnimationEnabled(false);
            }
            saveNightMode(nightMode);
        }
    }

    private boolean isCompareMode() {
        return IntentExtraUtil.getBooleanExtra(getIntent(), "isCompareMode", false);
    }

    private void saveNightMode(int nightMode) {
        IntentExtraUtil.putIntExtra(getIntent(), "lastNightMode", nightMode);
    }

    private int getSavedNightMode() {
        return IntentExtraUtil.getIntExtra(getIntent(), "lastNightMode", -1);
    }

    /**
     * Returns false when nothing was saved yet (-1); otherwise true only if the saved and current
     * values differ.
     */
    private boolean isNightModeChanged(int currentNightMode) {
        int savedNightMode = getSavedNightMode();
        Logger.info("IxbeToTranslationActivity", "currentNightMode: " + currentNightMode);

        return savedNightMode != -1 && savedNightMode != currentNightMode;
    }

    private void saveNightModeChange() {
        IntentExtraUtil.putBooleanExtra(getIntent(), "nightModeChange", true);
    }

    private boolean isNightModeChange() {
        return IntentExtraUtil.getBooleanExtra(getIntent(), "nightModeChange", false);
    }

    /**
     * Stores "compare" or "normal" for reportCompareModeChange to compare against on its next
     * call.
     */
    private void saveShowMode(String showMode) {
        IntentExtraUtil.putStringExtra(getIntent(), "lastShowMode", showMode);
    }

    private String getSavedShowMode() {
        return IntentExtraUtil.getStringExtra(getIntent(), "lastShowMode", "");
    }

    /**
     * The flag prevents a second registerReceiver of the same receiver; unregisterHomeKeyReceiver
     * clears it.
     */
    private void registerHomeKeyReceiver() {
        Logger.info("IxbeToTranslationActivity", "Regist HomeKey Receiver");
        if (!isHomeKeyReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            registerReceiver(homeKeyReceiver, filter);
            isHomeKeyReceiverRegistered = true;
        }
    }

    private void initAnalytics() {
        // The route lookup runs on the computation scheduler so the main thread is not blocked;
        // the reporter builder is set up with whatever URL comes back, without waiting for
        // onCreate.
        Flowable.just("IxbeToTranslationActivity").observeOn(Schedulers.computation()).subscribe((tag) -> {
            String operationUrl = GrsProcess.getInstance().getSynGrsUrlRouteByIp("OPERATION");

            ((HiAnalyticsReporterManager) KoinJavaComponent.get(HiAnalyticsReporterManager.class)).initBuilder(operationUrl);
        });
    }

    /**
     * Reports only transitions: saved "normal" to "compare" sends event 1322 and "compare" to
     * "normal" sends 1323. The first call, with an empty saved mode, and an unchanged mode send
     * nothing.
     */
    private void reportCompareModeChange(boolean compareMode) {
        String showMode;
        if (compareMode) {
            showMode = "compare";
        } else {
            showMode = "normal";
        }
        if (TextUtils.equals(getSavedShowMode(), "normal") && TextUtils.equals(showMode, "compare")) {
            Logger.info("IxbeToTranslationActivity", "isCompareModeEnter: fold to expand");
            BasicReporterUtil.report(BaseAppUtil.getContext(), 1322);
        } else if (TextUtils.equals(getSavedShowMode(), "compare") && TextUtils.equals(showMode, "normal")) {
            Logger.info("IxbeToTranslationActivity", "isCompareModeEnter: expand to fold");
            BasicReporterUtil.report(BaseAppUtil.getContext(), 1323);
        } else {
            Logger.info("IxbeToTranslationActivity", "isCompareModeEnter: first enter, not change fold");
        }
        saveShowMode(showMode);
    }

    /**
     * Event 34 carries the mode, largest page and count from TranslateStatistics; a JSON error
     * only skips the report.
     */
    private void reportTranslateBack() {
        try {
            JSONObject object = new JSONObject();
            object.put("transmode", TranslateStatistics.getInstance().getTransMode());
            object.put("largest_page", TranslateStatistics.getInstance().getLargestPage());
            object.put("times", TranslateStatistics.getInstance().getTimes());
            BasicReporterUtil.report(BaseAppUtil.getContext(), 34, object);
        } catch (JSONException e) {
            Logger.info("IxbeToTranslationActivity", "reportTranslateBack JSONException");
        }
    }

    /**
     * Event 1003 records the source package, the language indices with the target shifted by one,
     * mode, count, elapsed milliseconds as a string and the source type.
     */
    private void reportFullScreenTranslationSucceed() {
        String sourceKey = IntentExtraUtil.getStringExtra(getIntent(), "source_key");
        if (TextUtils.isEmpty(sourceKey)) {
            sourceKey = "NORMAL";
        }
        try {
            JSONObject object = new JSONObject();
            object.put("package", IxbeToEnvironmentUtil.getSourcePackageName());
            object.put("original_language", originalLanguageIndex);
            object.put("target_language", targetLanguageIndex + 1);
            object.put("transmode", TranslateStatistics.getInstance().getTransMode());
            object.put("times", TranslateStatistics.getInstance().getTimes());
            object.put("loadingtime", String.valueOf(System.currentTimeMillis() - startTime));
            object.put("source", SourceTypeUtils.getSourceType(sourceKey));
            BasicReporterUtil.report(BaseAppUtil.getContext(), 1003, object);
        } catch (JSONException e) {
            Logger.info("IxbeToTranslationActivity", "reportFullScreenTranslationSucceed JSONException");
        }
    }

    private void registerBroadcast() {
        if (!isBroadcastRegistered) {
            exitHelper.registerBroadcast(this);
            isBroadcastRegistered = true;
        }
    }

    /**
     * startTime is stamped first so latency covers the whole request; the reply is cleared and the
     * spinner restarted before a new worker launches.
     */
    private void startFullScreenTranslate() {
        startTime = System.currentTimeMillis();
        translateResult = null;
        translateView.setLoadingStopped(false);
        translateView.setLoadingVisibility(View.VISIBLE);
        translateThread = new TranslateThread();
        translateThread.start();
    }

    private void startLongPictureTranslate() {
        // Runs translateLongBitmap on a new thread; anything it throws, including while loading
        // the bitmap, reaches the error consumer and is only logged.
        Flowable.just("IxbeToTranslationActivity").observeOn(Schedulers.newThread()).subscribe((tag) -> {
            translateLongBitmap(tag);
        }, (throwable) -> {
            Logger.error("IxbeToTranslationActivity","doLongPictureTranslate failed: " + throwable.getMessage());
        });
    }

    /**
     * Loads the full long bitmap from the intent, hands it to the presenter, then deletes the temp
     * picture; an empty bitmap returns early and leaves the temp file in place.
     */
    private void translateLongBitmap(String tag) throws Throwable {
        Bitmap longBitmap = longScreenshotProcess.loadBitmapFromIntent(this.getIntent());
        if (BitmapUtil.isEmptyBitmap(longBitmap)) {
            Logger.error("IxbeToTranslationActivity","longBitmap is null");
            return;
        }
        handleLongBitmap(longBitmap);
        deleteTempPicture();
    }

    /**
     * Sends the bitmap for translation and reports event 1304 with its size as height*width, for
     * example "12000*1080". An empty input falls back to the first-screen bitmap and sends no size
     * report.
     */
    private void handleLongBitmap(Bitmap longBitmap) {
        if (!BitmapUtil.isEmptyBitmap(longBitmap)) {
            Logger.info("IxbeToTranslationActivity", "get longBitmap succeed");
            translatePresenter.translateBitmap(longBitmap);
            String size = longBitmap.getHeight() + "*" + longBitmap.getWidth();
            try {
                JSONObject object = new JSONObject();
                object.put("size", size);
                object.put("transmode", TranslateStatistics.getInstance().getTransMode());
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1304, object);
            } catch (JSONException e) {
                Logger.info("IxbeToTranslationActivity", "doLongPictureTranslate JSONException");
            }
        } else {
            Logger.info("IxbeToTranslationActivity", "get longBitmap failed");
            translatePresenter.translateBitmap(sourceBitmap);
        }
    }

    private void deleteTempPicture() {
        try {
            // Looks for "temp.jpg" in the app's private files directory; getCanonicalPath can
            // throw IOException, which is logged and ignored.
            File file = new File(this.getFilesDir().getCanonicalPath(), "temp.jpg");
            if (file.exists() && file.delete()) {
                Logger.info("IxbeToTranslationActivity", "delete tempPictureFile succeed");
            }
        } catch (IOException e) {
            Logger.error("IxbeToTranslationActivity","onDestroy: delete temp picture faied");
        }
    }

    /**
     * Only the scroll path reacts to a new intent; a full-screen activity keeps its current
     * result.
     */
    private void handleNewIntentTranslate() {
        Logger.info("IxbeToTranslationActivity", "onNewIntent mIsScrollTranslate：" + isScrollTranslate);

        if (!isScrollTranslate) {
            return;
        }

        Logger.info("IxbeToTranslationActivity", "onNewIntent init bitmap");
        ScreenshotConfig.getInstance().setActivity(this);
        sourceBitmap = longScreenshotProcess.getScrollTranslateFirstShowBitmap(this.getIntent());
        imageCache.clear();
        // An empty first-screen bitmap stops here, after the cache was already cleared.
        if (BitmapUtil.isEmptyBitmap(sourceBitmap)) {
            Logger.info("IxbeToTranslationActivity", "onNewIntent bitmap is empty");
            return;
        }
        // Covers a new intent reaching an activity whose onCreate returned before the view and
        // presenter were built.
        if (translateView == null || translatePresenter == null) {
            Logger.error("IxbeToTranslationActivity", "view or presenter not init");
            return;
        }
        // Resets the old view, rebuilds the presenter against the new intent, reattaches the
        // listener and starts a fresh long-picture translation.
        translateView.reset();
        initTranslateView(isCompareMode() && BaseAppUtil.isDxdPhoneMainScreen(this));
        translatePresenter.setActionListener(this);
        Logger.info("IxbeToTranslationActivity", "onNewIntent start translate");
        startLongPictureTranslate();
    }

    /**
     * Always restarts through the full-screen thread path after clearing the view.
     */
    private void resetTranslateView() {
        if (translateView != null) {
            translateView.reset();
        }
        startFullScreenTranslate();
    }

    /**
     * Also sets isInterrupted, so a later retry is accepted; a second call finds translateThread
     * null and does nothing.
     */
    public void interruptTranslateThread() {
        if (translateThread != null) {
            translateThread.interrupt();
            translateThread = null;
            isInterrupted = true;
        }
    }

    /**
     * Marks the request as ended before posting, which is what later lets onRetryTranslate run;
     * the message itself is handled on the main thread.
     */
    private void sendTranslateMessage(int what) {
        isInterrupted = true;
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(what);
        } else {
            Logger.error("IxbeToTranslationActivity","handle is null!!!");
        }
    }

    /**
     * Runs on the main thread for code 1. It draws the render image parsed from the raw reply and
     * shows the save and share guide only while PreferenceUtils says it is due. It then sets
     * result state 1 or 0 from the parsed text and sends the success report.
     */
    private void showTranslatedResult() {
        translateView.setProcessing(false);
        translateView.showRenderBitmap(TranslateParseHelper.parseTranslateRenderBitmap(translateResult, "render_image"));

        // 需要时显示保存分享引导提示
        if (PreferenceUtils.isShouldShowSaveAndShareGuide(false)) {
            translateView.showSaveAndShareGuide();
            PreferenceUtils.updateSaveAndShareGuideTipsState();
        }
        Logger.debug("IxbeToTranslationActivity", "Translate cost time:" + (System.currentTimeMillis() - startTime));

        if (TextUtils.isEmpty(translatedContent)) {
            translateView.updateResultState(0);
        } else {
            translateView.updateResultState(1);
        }
        reportFullScreenTranslationSucceed();
    }

    /**
     * Copies the screenshot's pixels into a new RGB_565 bitmap held in renderBitmap; the int
     * buffer takes width*height*4 bytes, for example about 10 MB for 1080x2340.
     */
    private void copyBitmapToRgb565() {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            Logger.info("IxbeToTranslationActivity", "Bitmap is null or is recycled.");
            return;
        }
        // 取 bitmap 的像素值
        int[] mPixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
        sourceBitmap.getPixels(mPixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        renderBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
        // 设置 renderBitmap 的像素值
        renderBitmap.setPixels(mPixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
    }

    /**
     * Ignored while a request is still running. After an ended or interrupted request it stops any
     * worker, resets the view, starts again and then clears the flag.
     */
    @Override
    public void onRetryTranslate() {
        if (isInterrupted) {
            interruptTranslateThread();
            resetTranslateView();
            isInterrupted = false;
        }
    }

    /**
     * Back from the presenter; with callSuper false, handleBackPressed goes through onBackPressed
     * when nothing is loading.
     */
    @Override
    public void onBackClicked(boolean callSuper) {
        handleBackPressed(callSuper);
    }

    /**
     * Sorts the reply before parsing it: a network marker that parses empty becomes code 3, and
     * any other empty parse becomes code 2.
     */
    @Override
    public void resultCallback(String result, boolean isSucceed) {
        Logger.info("IxbeToTranslationActivity", "resultCallback isSucceed: " + isSucceed);
        translateResult = result;
        int failedWhat;

        // Example: "failed connect" selects 3 and the server error toast, while an ordinary reply
        // with no text selects 2 and the no-result toast. A null result equals none of the
        // markers, so it counts as 2.
        if (!TextUtils.equals(translateResult, "network_error_translate_result")
            && !TextUtils.equals(translateResult, "network_error_youdao_key")
            && !TextUtils.equals(translateResult, "failed connect")) {
            failedWhat = 2;
        } else {
            failedWhat = 3;
        }
        // Statistics record every reply, successful or not, against startTime.
        TranslateStatistics.getInstance().recordTranslateResult(translateResult, startTime, false);
        StringBuilder contentInfo = TranslateParseHelper.getTranslateContentInfo(translateResult);
        // An empty parse ends here with the failure code chosen above, and the RGB_565 copy and
        // the content update are skipped.
        if (contentInfo.toString().isEmpty()) {
            sendTranslateMessage(failedWhat);
            return;
        }
        copyBitmapToRgb565();
        translatedContent = contentInfo.toString();
        int what;
        if (TextUtils.isEmpty(translatedContent)) {
            Logger.error("IxbeToTranslationActivity", "empty result");
            what = 2;
        } else {
            what = 1;
        }

        // A back press during the request clears the text and posts nothing, so the stopped
        // loading state set by handleBackPressed stays.
        if (isBackPressed) {
            translatedContent = "";
        } else {
            translateView.setTranslatedContent(translatedContent);
            sendTranslateMessage(what);
        }
    }

    /**
     * Three cases. While loading, back only cancels the request (presenter cancel in scroll mode,
     * thread interrupt otherwise) and keeps the activity open. When idle with callSuper true, it
     * reports and lets the framework finish. When idle with callSuper false, it re-enters through
     * onBackPressed, which calls back here with true and also clears the screenshot holder.
     */
    private void handleBackPressed(boolean callSuper) {
        Logger.info("IxbeToTranslationActivity", "handBackPressed");
        // Set first so any reply still in flight is discarded.
        isBackPressed = true;
        if (translateView != null) {
            translateView.dismissPopupWindow();
            translateView.dismissGuideTips();
        }
        if (translateView != null && translateView.isLoading()) {
            translateView.setLoadingVisibility(View.GONE);
            translateView.setLoadingStopped(true);
            if (isScrollTranslate) {
                translatePresenter.cancelTranslate();
            } else {
                interruptTranslateThread();
            }
            reportTranslateBack();
        } else if (callSuper) {
            reportTranslateBack();
            super.onBackPressed();
        } else {
            onBackPressed();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that case is logged and the flag is left unchanged.
     */
    public void unregisterHomeKeyReceiver() {
        Logger.info("IxbeToTranslationActivity", "unRegist HomeKey Receiver");
        try {
            if (isHomeKeyReceiverRegistered) {
                unregisterReceiver(homeKeyReceiver);
                isHomeKeyReceiverRegistered = false;
            }
        } catch (IllegalArgumentException e) {
            Logger.error("IxbeToTranslationActivity", "unregisterSwitchReceiver Exception.");
        }
    }
}
