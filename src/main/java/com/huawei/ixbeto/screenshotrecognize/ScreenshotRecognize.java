/*
 * Singleton that turns a captured screenshot into one of three actions chosen by the current
 * screenshot mode and reports outcomes as integer codes to a single registered callback.
 * doRecognize first cancels the callback under LOCK. In QR mode it scans the bitmap locally and
 * opens the loading activity. In AR translator mode with scroll translate enabled, it hands the
 * bitmap to a holder and starts scroll translation after a delay. Otherwise, if the scanner
 * package is enabled, it sends the scanner service a message holding an Intent with a shared image
 * URI and a copied ResultReceiver, and the reply comes back through mResultReceiver on the main
 * thread. finishRecognize cancels, disconnects and deletes the shared image.
 */
package com.huawei.ixbeto.screenshotrecognize;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.hag.abilitykit.proguard.ScreenshotRecognizeCallback;
import com.huawei.hag.abilitykit.proguard.ServiceUtils;
import com.huawei.hag.abilitykit.proguard.ScreenshotRecognizer;
import com.huawei.hag.abilitykit.proguard.ScrollTranslateBitmapHolder;
import com.huawei.hag.abilitykit.proguard.ScrollTranslateUtil;
import com.huawei.hag.abilitykit.proguard.TranslateLanguageUtil;
import com.huawei.hag.abilitykit.proguard.ScreenshotModeUtil;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil;
import com.huawei.hag.abilitykit.proguard.RunningTaskUtil;
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig;
import com.huawei.ixbeto.codescan.LoadingActivity;
import com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.codescanmodule.CodeScanEngine;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig;
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig;

import java.io.File;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class ScreenshotRecognize implements ScreenshotRecognizer {
    /**
     * Guards both creation of the singleton and every doRecognize run, so two recognitions never
     * overlap.
     */
    public static final Object LOCK = new Object();
    private static final String TAG = "ScreenshotRecognize";
    public static volatile ScreenshotRecognize sInstance;
    public ScreenshotRecognizeCallback mCallback;
    /**
     * Replies from the scanner are handled on the main thread and passed to onScreenshotResult,
     * which forwards the code and then disconnects.
     */
    public ResultReceiver mResultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            Logger.info(ScreenshotRecognize.TAG, "onReceiveResult! " + resultCode);
            ScreenshotRecognize.this.onScreenshotResult(resultCode);
        }
    };

    public static ScreenshotRecognize getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ScreenshotRecognize();
                }
            }
        }
        return sInstance;
    }

    @Override // com.huawei.hag.abilitykit.proguard.ScreenshotRecognizer
    public void startCallback() {
        // The callback is read into a local once, so setCallback(null) running between the check
        // and the call cannot cause a NullPointerException.
        ScreenshotRecognizeCallback callback = this.mCallback;
        if (callback != null) {
            callback.start();
        }
    }

    public final void reportScreenshotRecognize() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 103);
    }

    public final void reportQrCodeResult(boolean result, String type, long time) {
        // Success reports event 104 with the code type, success "1" and the elapsed milliseconds,
        // and failure reports 105 with no parameters. A JSON error is logged and nothing is
        // reported.
        if (result) {
            try {
                JSONObject paramObject = new JSONObject();
                paramObject.put("type", type);
                paramObject.put("success", String.valueOf(1));
                paramObject.put("loadingtime", time);
                BasicReporterUtil.report(BaseAppUtil.getContext(), 104, paramObject);
            } catch (JSONException e) {
                Logger.info(TAG, "bigDataReportScreenshotRecognizeQrCodeResult JSONException");
            }
        } else {
            BasicReporterUtil.report(BaseAppUtil.getContext(), 105);
        }
    }

    public final void syncTranslateTargetLanguage() {
        int targetLanguage = TranslateLanguageUtil.getTargetLanguage();
        // Any value other than -1 is shifted down by one before it is stored, for example 5 is
        // stored as 4, and -1 is stored unchanged.
        if (targetLanguage != -1) {
            Logger.info(TAG, "processScrollTranslate: succeed get voice target language");
            targetLanguage--;
        }
        PreferenceUtil.writeInt("ar_translate_target_language", targetLanguage);
        Logger.debug(TAG, "targetLanguage is " + targetLanguage);
    }

    public void doRecognize() {
        synchronized (LOCK) {
            // Cancelling first ends any callback left from an earlier run before this one starts.
            cancelCallback();
            if ("qr_code_screen".equals(ScreenshotModeUtil.getScreenshotMode())) {
                reportScreenshotRecognize();
                recognizeQrCode();
            } else if ("ar_translator_screen".equals(ScreenshotModeUtil.getScreenshotMode()) && ScrollTranslateUtil.isScrollTranslateEnabled(BaseAppUtil.getContext())) {
                Logger.info(TAG, "doRecognize: processScrollTranslate");
                processScrollTranslate();
            } else if (!PackageManagerUtil.isAppEnable(BaseAppUtil.getContext(), "com.huawei.scanner")) {
                Logger.info(TAG, "hivisionapp is not enable");
                // When the scanner package is disabled, code 105 is delivered and no message is
                // sent.
                deliverResult(105);
            } else {
                Optional<Message> message = buildRecognizeMessage();
                // An empty Optional passes null to sendMessage.
                ServiceUtils.sendMessage(message.isPresent() ? message.get() : null);
            }
        }
    }

    public final void confirmDisclaimer() {
        // Stores one of two fixed markers, depending on the region, to record the disclaimer as
        // accepted before the loading activity opens.
        PreferenceUtil.writeString("disclaimer_confirmed_new", CustomConfigurationUtil.isChineseZone() ? "2021.12.07" : "20191203");
    }

    public final Optional<Message> buildRecognizeMessage() {
        Optional<Message> messageOptional = Optional.ofNullable(Message.obtain());
        if (!messageOptional.isPresent()) {
            return Optional.empty();
        }
        messageOptional.get().what = 10001;
        Intent intent = new Intent();
        messageOptional.get().obj = intent;
        // The receiver goes out as a parcel-made copy so that it can travel in the Intent and
        // still reach mResultReceiver.
        intent.putExtra("ResultReceiver", copyResultReceiver(this.mResultReceiver));
        intent.putExtra("PackageName", BaseAppUtil.getContext().getPackageName());
        intent.putExtra("RequestCode", 90000);
        String screenshotMode = ScreenshotModeUtil.getScreenshotMode();
        intent.putExtra("ScannerMode", screenshotMode);
        // A target language is attached only for the two translation modes.
        if ("ar_translator_screen".equals(screenshotMode) || "full_screen_translator_deep_link".equals(screenshotMode)) {
            intent.putExtra("TargetLanguage", TranslateLanguageUtil.getTargetLanguage());
        }
        // Covers the image URI set below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The image has to exist in the app's files directory under this name, and it is exposed
        // through the FileProvider authority rather than as a file path.
        File imageFile = new File(BaseAppUtil.getContext().getFilesDir(), "ixbeto_screenshot_rec_image.jpg");
        Uri imageUri = FileProvider.getUriForFile(BaseAppUtil.getContext(), "com.huawei.ixbeto.provider", imageFile);
        intent.setData(imageUri);
        // Read access is also granted explicitly to the scanner package, in addition to the flag
        // on the Intent.
        BaseAppUtil.getContext().grantUriPermission("com.huawei.scanner", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return messageOptional;
    }

    public final void recognizeQrCode() {
        // A missing screenshot and an empty bitmap both deliver code 100, and neither is reported.
        if (!ScreenshotConfig.getInstance().getScreenshot().isPresent()) {
            Logger.info(TAG, "Bitmap getInstance is null.");
            deliverResult(100);
            return;
        }
        Bitmap mBitmap = Bitmap.createBitmap(ScreenshotConfig.getInstance().getScreenshot().get());
        if (BitmapUtil.isEmptyBitmap(mBitmap)) {
            deliverResult(100);
            return;
        }
        long firstTime = System.currentTimeMillis();
        CodeScanEngine engine = new CodeScanEngine();
        engine.setScanEngineConfig(new ScanEngineConfig.Builder().buildBitmapScanDefaultConfig());
        // Only the first scan entry is checked, and a type of NO_RESULT delivers 101 and reports a
        // failure.
        CodeScanInfo codeScanInfo = (CodeScanInfo) engine.bitmapScan(mBitmap, new CodeFilterConfig.Builder().defaultBuild()).getCodeScanInfo().get(0);
        if ("NO_RESULT".equals(codeScanInfo.getType())) {
            Logger.info(TAG, "ZXingProcessor returns NO_RESULT");
            deliverResult(101);
            reportQrCodeResult(false, "", 0);
            return;
        }
        Intent intent = new Intent(BaseAppUtil.getContext(), LoadingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        confirmDisclaimer();
        SystemServiceUtil.startActivity(BaseAppUtil.getContext(), intent);
        // 90001 is delivered only after the activity launch, and the reported time covers the span
        // from just before the engine was created to just after the launch.
        deliverResult(90001);
        long secondTime = System.currentTimeMillis();
        reportQrCodeResult(true, codeScanInfo.getType(), secondTime - firstTime);
    }

    public final void processScrollTranslate() {
        Optional<ActivityManager.RunningTaskInfo> optinalRunningTask = RunningTaskUtil.getTopRunningTask(BaseAppUtil.getContext());
        // If the translation activity is already the base of the top task, 90001 is delivered and
        // nothing else happens.
        if (optinalRunningTask.isPresent() && optinalRunningTask.get().baseActivity != null && TextUtils.equals(optinalRunningTask.get().baseActivity.getClassName(), IxbeToTranslationActivity.class.getName())) {
            deliverResult(90001);
            Logger.error(TAG, "translate is running not response");
            return;
        }
        Bitmap bitmap = ScreenshotConfig.getInstance().getScreenshot().orElse(null);
        // An empty bitmap is only logged, so in that case the callback receives no code at all.
        if (!BitmapUtil.isEmptyBitmap(bitmap)) {
            ((ScrollTranslateBitmapHolder) KoinJavaComponent.get(ScrollTranslateBitmapHolder.class)).setBitmap(bitmap);
            syncTranslateTargetLanguage();
            deliverResult(90001);
            // Scroll translation starts 950 ms after 90001 has been delivered, and the holder
            // already has the bitmap by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ScrollTranslateUtil.startScrollTranslate(BaseAppUtil.getContext());
                }
            }, 950);
            return;
        }
        Logger.error(TAG, "get screenshot bitmap failed");
    }

    public final ResultReceiver copyResultReceiver(ResultReceiver resultReceiver) {
        // Writing the receiver and reading it back gives a receiver that sends through the
        // original's binder, so results come back to mResultReceiver; the read position must be
        // reset to 0 first.
        Parcel mParcel = Parcel.obtain();
        resultReceiver.writeToParcel(mParcel, 0);
        mParcel.setDataPosition(0);
        ResultReceiver copiedResultReceiver = ResultReceiver.CREATOR.createFromParcel(mParcel);
        mParcel.recycle();
        return copiedResultReceiver;
    }

    public void cancelCallback() {
        ScreenshotRecognizeCallback callback = this.mCallback;
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Ends the current recognition: its callback is cancelled, the scanner service connection
     * dropped and the image deleted.
     */
    public void finishRecognize() {
        cancelCallback();
        ServiceUtils.disconnect();
        recycleImage();
    }

    public void deliverResult(int code) {
        ScreenshotRecognizeCallback callback = this.mCallback;
        if (callback != null) {
            callback.onResult(code);
        }
    }

    public void onScreenshotResult(int code) {
        // Each reply from the scanner closes the service connection once it has been forwarded.
        deliverResult(code);
        ServiceUtils.disconnect();
    }

    public void recycleImage() {
        if (BaseAppUtil.getContext() == null) {
            Logger.info(TAG, "recycleImage: failed context is null");
            return;
        }
        File imageFile = new File(BaseAppUtil.getContext().getFilesDir(), "ixbeto_screenshot_rec_image.jpg");
        // delete returns false both when the file is absent and when deletion fails, and both
        // cases log the same message.
        if (imageFile.delete()) {
            Logger.info(TAG, "image deleted.");
        } else {
            Logger.info(TAG, "image has been deleted.");
        }
    }

    /**
     * Only one callback is held, so a new one replaces the old, and null silences every later
     * result.
     */
    public void setCallback(ScreenshotRecognizeCallback callback) {
        this.mCallback = callback;
    }
}
