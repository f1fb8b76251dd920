/*
 * Runs as a bound service that takes scan requests over a Messenger, decodes the image each
 * request's URI points to, and sends it either to QR-code scanning or to screenshot recognition.
 * MessengerHandler checks each message's intent, and doOnHandleIntent sets up the RxBus
 * subscriptions and worker thread on first use before realDoScan runs. The isScanning flag,
 * guarded by mSycObj, lets one scan run at a time. A request that arrives mid-scan is parked in
 * mCurrentIntent and replayed by SuccessAction or FailedAction when the bus reports how the
 * current scan ended. Camera messages go through the entrance checker instead, whose agreement
 * callbacks pass the saved message to the camera QR handler.
 */
package com.huawei.scanner;

import static org.koin.java.KoinJavaComponent.get;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.scanner.basicmodule.activity.ActivityContainer;
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater;
import com.huawei.scanner.basicmodule.protocol.Image;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.activity.OrientationController;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil;
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.common.entrance.Entrance;
import com.huawei.scanner.common.entrance.EntranceCheckListener;
import com.huawei.scanner.common.entrance.IEntranceChecker;
import com.huawei.scanner.common.entrance.SkipMode;
import com.huawei.scanner.hivisioncommon.mode.ModeStatusProvider;
import com.huawei.scanner.hivisioncommon.mode.ModeTransformUtils;
import com.huawei.scanner.hivisioncommon.rxbus.RxBus;
import com.huawei.scanner.qrcodemodule.R;
import com.huawei.scanner.qrcodemodule.bean.QrCodeRawInfo;
import com.huawei.scanner.qrcodemodule.contract.ScanInterface;
import com.huawei.scanner.qrcodemodule.presenter.handler.HandleProcess;
import com.huawei.scanner.qrcodemodule.qrcode.view.QrCodePreviewPresenter;
import com.huawei.scanner.qrcodemodule.util.CameraQrCodeIntentHandler;
import com.huawei.scanner.qrcodemodule.util.QrCodeCloudRuleHelper;
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker;

import app.log.Logger;
import app.ixbeto.sheet.KoinScopeHolder;

import java.util.List;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.koin.core.scope.Scope;

public class ScannerService extends LifecycleService implements Entrance {
    private static final int DEFAULT_REQUEST_TARGET_LANGUAGE = -1;

    private static final String DEFAULT_SCAN_MODE = "";

    private static final int IXBETO_REQUEST_CODE = 121;

    private static final int IXBETO_REQUEST_CODE_EXTRA_CLICK = 122;

    private static final int IXBETO_REQUEST_CODE_EXTRA_DIRECT_SERVICE = 123;

    private static final int INTENT_FLAGS_ZERO = 0;

    private static final int RECOGNIZE_SCREEN_SHOT = 10001;

    private static final int REQUEST_CODE_SCREEN_SHOT_INFO_PROCESS = 90000;

    private static final int RESULT_CODE_SUCCESS_SCREEN_SHOT_INFO_PROCESS = 90001;

    private static final int RESULT_ERROR_CODE = 100;

    private static final int SCAN_MSG_CODE = 10000;

    private static final int SCAN_MSG_CODE_CAMERA = 20000;

    private static final String TAG = "ScannerService";

    private HandlerThread mHandlerThread;

    private ScanInterface mQrCodeScanner;

    private RxBus mRxBus;

    /**
     * True from the moment realDoScan claims a scan until a result, a failure event or an early
     * exit clears it; it is only read or written while holding mSycObj.
     */
    private boolean isScanning = false;

    /**
     * Holds at most one pending request, cloned from the latest intent received while a scan was
     * running, so a newer request overwrites an older one. realDoScan empties it when a scan
     * starts.
     */
    private Intent mCurrentIntent = null;

    private final Object mSycObj = new Object();

    /**
     * Created in the constructor; onBind hands out its binder, so every client request arrives as
     * a Message in MessengerHandler.
     */
    private Messenger mMessenger;

    /**
     * A copy of the last camera message, kept so that doJump can still read its obj after
     * handleMessage has returned and the framework has recycled the original Message.
     */
    private Message mCameraMsg = null;

    /**
     * These collaborators are resolved once, when the service instance is constructed, and are
     * shared by every request it handles.
     */
    private final FusionSwitchStatusUpdater fusionSwitchStatusUpdater =
            ScannerServiceFetcher.getFusionSwitchStatusUpdater(this);

    private final CameraQrCodeIntentHandler cameraQrCodeIntentHandler =
            get(CameraQrCodeIntentHandler.class);

    private final IEntranceChecker mEntranceChecker = get(IEntranceChecker.class);

    private final EntranceCheckListener mEntranceCheckListener =
            ScannerServiceFetcher.getEntranceCheckListener(this);

    /**
     * The Handler is built without an explicit Looper, so it binds to the Looper of the thread
     * constructing the service, and handleMessage runs on that thread.
     */
    public ScannerService() {
        this.mMessenger = new Messenger(new ScannerService.MessengerHandler(this));
    }

    /**
     * Both branches write the static flag, so a value left by an earlier request from a gallery
     * app never carries over to the next caller.
     */
    private void checkIsFromGallery(Intent data) {
        String packageName = IntentExtraUtil.getStringExtra(data, "PackageName");
        if (isPhotoPackageName(packageName)) {
            HandleProcess.setIsEnterFromGalleryService(true);
        } else {
            HandleProcess.setIsEnterFromGalleryService(false);
        }
    }

    private void checkPrimary(Message msg) {
        // Message.obtain copies the message because the original is recycled once handleMessage
        // returns, while the callbacks below may fire later.
        mCameraMsg = Message.obtain(msg);
        // All three agreement callbacks lead to doJump, so whichever agreement completes the check
        // will trigger the camera QR handling.
        mEntranceCheckListener.setOnAllAgreedCallback(() -> doJump());
        mEntranceCheckListener.setOnCopyRightPermissionAgreedCallback(() -> doJump());
        mEntranceCheckListener.setPersonalInfoProtectionAgreedCallback(() -> doJump());
        mEntranceChecker.handle(mEntranceCheckListener, new SkipMode(false, false, true), this, new Intent());
    }

    /**
     * Returns Unit so it can serve as the Kotlin callback the listener expects. If no camera
     * message has been saved yet, nothing is handled.
     */
    private Unit doJump() {
        if (mCameraMsg != null) {
            cameraQrCodeIntentHandler.handleQrCodeValue(this, mCameraMsg.obj, mQrCodeScanner);
        }
        return Unit.INSTANCE;
    }

    private void doOnHandleIntent(Intent intent) {
        // The bus is created once: Intent events go to SuccessAction and String events go to
        // FailedAction. It has to exist before handleQrCodeScan builds the scanner, because the
        // scanner is given this bus.
        if (mRxBus == null) {
            mRxBus = new RxBus();
            mRxBus.add(mRxBus.toObserverable(Intent.class).subscribe(new SuccessAction()));
            mRxBus.add(mRxBus.toObserverable(String.class).subscribe(new FailedAction()));
        }
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("ScanThread");
            mHandlerThread.start();
        }
        Logger.debug(TAG, "onHandleIntent and thread is:" + Thread.currentThread().getId());
        realDoScan(intent);
    }

    /**
     * Each activity's Koin scope is closed before all activities are finished, so no scope stays
     * open after the activity holding it is gone.
     */
    private void finishAndReleaseScope() {
        List<Activity> activityStack = ActivityContainer.getInstance().getActivityStack();
        activityStack.forEach(activity -> {
            if (activity instanceof KoinScopeHolder) {
                ((KoinScopeHolder) activity).getScope().close();
            }
        });
        ActivityContainer.getInstance().finishAllActivity();
    }

    @Nullable
    private Bitmap getBitmap(Intent intent, ResultReceiver receiver) {
        Uri uri = intent != null ? intent.getData() : null;
        Bitmap bitmap = BitmapUtil.decodeFile(uri);
        // On a failed decode the caller gets result code 100 and isScanning is cleared here,
        // because realDoScan simply returns when it sees null.
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            Logger.error(TAG, "bitmap should not be null");
            if (receiver != null) {
                receiver.send(100, null);
            }
            synchronized (mSycObj) {
                isScanning = false;
            }
            return null;
        }
        return bitmap;
    }

    /**
     * Bitmaps from IXBETO_REQUEST_CODE (121) keep their size. Any other bitmap larger than
     * 1920x1080 on either side is scaled down; a 2400x1000 image qualifies because of its width
     * alone.
     */
    private Bitmap getResizedBitmap(int requestCode, Bitmap bitmap) {
        if (requestCode != IXBETO_REQUEST_CODE) {
            if (bitmap.getWidth() > CameraSizeUtil.SIZE_1920_X_1080.getWidth()
                    || bitmap.getHeight() > CameraSizeUtil.SIZE_1920_X_1080.getHeight()) {
                return BitmapUtil.resizeDownBySideLength(bitmap,
                        CameraSizeUtil.SIZE_1920_X_1080.getWidth(),
                        CameraSizeUtil.SIZE_1920_X_1080.getHeight(), true);
            }
        }
        return bitmap;
    }

    private void handleMode(Bundle bundle, String requestMode, Bitmap oldBitmap, int requestTargetLanguage) {
        // Only the "normal_screen" mode gets black padding. The bitmap is stored in BitmapUtil's
        // static slot, and the mode and reporting flags are set before startScreenshotMode
        // navigates, so they are already in place when the route opens.
        if (TextUtils.equals("normal_screen", requestMode)) {
            Bitmap newBitmap = BitmapUtil.addBlackPadding(oldBitmap);
            BitmapUtil.setBitmap(newBitmap);
        } else {
            BitmapUtil.setBitmap(oldBitmap);
        }
        if (bundle.getBoolean("is_from_touch_button")) {
            Logger.logInfo(TAG, "is from touch button");
            BasicReporterUtil.setFromIxbeToButton(true);
        } else {
            Logger.logInfo(TAG, "is not from touch button");
        }
        ModeStatusProvider.setCurrentMode(ModeTransformUtils.getVisionModeForScreenRec(requestMode));
        BasicReporterUtil.setScreenshotRecMode(true);
        BaseAppUtil.setHiVoiceMode(false);
        startScreenshotMode(requestMode, requestTargetLanguage);
    }

    private void handleQrCodeScan(ResultReceiver receiver, int requestCode, Bitmap bitmap) {
        // The presenter is created on the first QR request with the shared RxBus, and the cloud
        // rule list update is requested only at that moment, not on every scan.
        Image image = new Image(3, bitmap);
        if (mQrCodeScanner == null) {
            mQrCodeScanner = new QrCodePreviewPresenter(mRxBus);
            QrCodeCloudRuleHelper helper = get(QrCodeCloudRuleHelper.class);
            helper.doCheckForRuleListUpdate();
        }
        // The receiver and request code travel with the image, so the eventual result can be sent
        // back to the same caller.
        QrCodeRawInfo qrCodeRawInfo = new QrCodeRawInfo(image, receiver, requestCode, true, false, null);
        mQrCodeScanner.scan(this, qrCodeRawInfo);
    }

    /**
     * A missing RequestCodeIxbetoClick reads as 0 and takes the last branch. The chip type is
     * stored in every case.
     */
    private void handleQrCodeTriggerType(int requestCodeIxbetoClick, int chipType) {
        QrCodeRequestSourceChecker qrChecker = get(QrCodeRequestSourceChecker.class);
        if (requestCodeIxbetoClick == IXBETO_REQUEST_CODE_EXTRA_CLICK) {
            qrChecker.setQrCodeTriggerSource("ixbeto1");
        } else if (requestCodeIxbetoClick == IXBETO_REQUEST_CODE_EXTRA_DIRECT_SERVICE) {
            qrChecker.setQrCodeTriggerSource("ixbeto");
        } else {
            qrChecker.isNewIxbeto(false);
        }
        qrChecker.setChipType(chipType);
    }

    private void handleScreenShotRec(Bundle bundle, ResultReceiver receiver, Bitmap oldBitmap) {
        // A null bundle returns at once, and unlike the other exits of this method, isScanning is
        // not cleared here.
        if (bundle == null) {
            Logger.error(TAG, "handleScreenShotRec: bundle is null");
            return;
        }
        String requestMode = IntentExtraUtil.getParcelableStringExtra(bundle,
                "ScannerMode", "");
        int requestTargetLanguage = bundle.getInt("TargetLanguage", -1);
        Logger.logInfo(TAG, "requestMode:" + requestMode + " targetLanguage:" + requestTargetLanguage);
        // Converts the caller's one-based language index to zero-based. For example,
        // TargetLanguage 3 becomes 2, while an absent value stays at -1 and 0 stays at 0.
        if (requestTargetLanguage >= 1) {
            requestTargetLanguage -= 1;
        }
        Bundle resultBundle = new Bundle();
        // A mode that maps to no vision mode is rejected with code 100 and the scan flag is
        // released.
        if (TextUtils.isEmpty(ModeTransformUtils.getVisionModeForScreenRec(requestMode))) {
            Logger.error(TAG, "should never be here, wrong requestMode");
            if (receiver != null) {
                receiver.send(100, resultBundle);
            }
            synchronized (mSycObj) {
                isScanning = false;
            }
            return;
        }
        // The caller gets the success code and the flag is cleared before the slow work runs.
        // Existing activities and their scopes are closed, the bitmap is adapted to landscape, and
        // then the screenshot screen is launched.
        if (receiver != null) {
            receiver.send(RESULT_CODE_SUCCESS_SCREEN_SHOT_INFO_PROCESS, resultBundle);
        }
        synchronized (mSycObj) {
            isScanning = false;
        }
        finishAndReleaseScope();
        Bitmap bitmap = BitmapUtil.adaptToLandscape(oldBitmap);
        handleMode(bundle, requestMode, bitmap, requestTargetLanguage);
    }

    private void handleScreenshotRecWithoutCopyright(String requestMode, int requestTargetLanguage) {
        // withFlags(0) resets the flags before adding them. FLAG_ACTIVITY_NEW_TASK is required
        // because the activity is started from a service context rather than an activity.
        ARouter.getInstance().build("/HiVisionApp/Scanner")
                .withFlags(INTENT_FLAGS_ZERO)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("ScannerMode", requestMode)
                .withInt("TargetLanguage", requestTargetLanguage)
                .navigation();
    }

    private boolean isPhotoPackageName(String packageName) {
        // The photos package name is picked by the product check, and the gallery3d package is
        // accepted on every product.
        String currentPackageName = ProductUtils.isNewHonorProduct() ? "com.hihonor.photos"
                : "com.huawei.photos";
        return currentPackageName.equals(packageName)
                || "com.android.gallery3d".equals(packageName);
    }

    /**
     * Requires extras, a data URI, a ResultReceiver and a URI authority of either the gallery or
     * the IxbeTo provider. A false result makes realDoScan clear isScanning itself.
     */
    private boolean isValidIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Logger.error(TAG, "intent has no extras");
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            Logger.error(TAG, "uri is null!");
            return false;
        }
        ResultReceiver receiver = bundle.getParcelable("ResultReceiver");
        if (receiver == null) {
            Logger.error(TAG, "receiver is null!");
            return false;
        }
        String authority = uri.getAuthority();
        if (!"com.android.gallery3d.provider".equals(authority)) {
            String token = "com.huawei.ixbeto.provider";
            if (!token.equals(authority)) {
                Logger.error(TAG, "authority error");
                return false;
            }
        }
        return true;
    }

    private void realDoScan(Intent intent) {
        Bundle bundle;
        // Checking and setting the flag in one synchronized block ensures that only one of two
        // racing requests starts a scan.
        synchronized (mSycObj) {
            if (isScanning) {
                Logger.debug(TAG, "realDoScan scan is doing and return:");
                return;
            }
            isScanning = true;
            bundle = intent.getExtras();
        }
        // The early exits after this point clear isScanning themselves, since nothing else would
        // release the claim just taken.
        if (!isValidIntent(intent)) {
            Logger.error(TAG, "should never be here, something already wrong");
            synchronized (mSycObj) {
                isScanning = false;
            }
            return;
        }
        Logger.logInfo(TAG, "authority is ok!");
        fusionSwitchStatusUpdater.refreshAllSwitchStatus();
        // Emptying the pending slot here means a replayed intent is not replayed a second time.
        // Any request that arrives during this scan takes its place.
        mCurrentIntent = null;
        // The value -1 stands in when the bundle gives no request code. getResizedBitmap then
        // treats it like any code other than 121, so large images are scaled down.
        int requestCode = -1;
        ResultReceiver receiver = null;
        if (bundle != null) {
            receiver = bundle.getParcelable("ResultReceiver");
            requestCode = bundle.getInt("RequestCode", -1);
            // A missing RequestCodeIxbetoClick or chipType reads as 0.
            int requestCodeIxbetoClick =
                    bundle.getInt("RequestCodeIxbetoClick");
            int chipType = bundle.getInt("chipType");
            handleQrCodeTriggerType(requestCodeIxbetoClick, chipType);
        }
        checkIsFromGallery(intent);
        Bitmap bitmap = getBitmap(intent, receiver);
        if (bitmap == null) {
            return;
        }
        // The screenshot request code (90000) leaves before resizing, so screenshot recognition
        // gets the full-size decoded bitmap.
        if (requestCode == REQUEST_CODE_SCREEN_SHOT_INFO_PROCESS) {
            handleScreenShotRec(bundle, receiver, bitmap);
            Logger.logInfo(TAG, "do screen shot process return");
            return;
        }
        Bitmap resizedBitmap = getResizedBitmap(requestCode, bitmap);
        handleQrCodeScan(receiver, requestCode, resizedBitmap);
    }

    private void startScreenshotMode(String requestMode, int requestTargetLanguage) {
        handleScreenshotRecWithoutCopyright(requestMode, requestTargetLanguage);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // LifecycleService dispatches its lifecycle events from super.onBind, so that call must
        // stay.
        super.onBind(intent);
        setTheme(R.style.pay_method_dialog_theme);
        return this.mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread exists only after the first handled request, so it may be null here. Quitting
        // it keeps the thread from outliving the service.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    /**
     * These Entrance methods give the entrance checker used in checkPrimary this service as its
     * context, a fixed routing path, no Koin scope and an empty routing intent.
     */
    @Override
    public @NotNull Context getContext() {
        return this;
    }

    @Override
    public @NotNull boolean getIsGoSettingForPermission() {
        return true;
    }

    @Override
    public @NotNull String getRoutingPath() {
        return "/CodeBusiness/finish";
    }

    @Override
    public @org.jetbrains.annotations.Nullable Scope getScope() {
        return null;
    }

    @Override
    public @org.jetbrains.annotations.Nullable Intent getRoutingIntent() {
        return new Intent();
    }

    /**
     * Both recognized failure strings clear the scan flag and replay any pending intent. Any other
     * string leaves isScanning as it is.
     */
    public class FailedAction implements Consumer<String> {
        private FailedAction() {
        }

        @Override
        public void accept(String errorSting) {
            if ("SCAN_3RD_IMAGE_FAILED".equals(errorSting)) {
                Logger.debug(ScannerService.TAG,
                        "SCAN_3RD_IMAGE_FAILED_EVENT Scan image failed");
                // The flag must be false before realDoScan is called outside the lock, or
                // realDoScan's own check would drop the replayed request.
                synchronized (mSycObj) {
                    if (mCurrentIntent == null) {
                        isScanning = false;
                        return;
                    }
                    isScanning = false;
                }
                realDoScan(mCurrentIntent);
            } else if ("NORMAL_SCAN_3RD_IMAGE_FAILED_EVENT".equals(errorSting)) {
                Logger.debug(ScannerService.TAG,
                        "NORMAL_SCAN_3RD_IMAGE_FAILED_EVENT Scan image failed");
                synchronized (mSycObj) {
                    if (mCurrentIntent == null) {
                        isScanning = false;
                        return;
                    }
                    isScanning = false;
                }
                realDoScan(mCurrentIntent);
            }
        }
    }

    public class MessengerHandler extends Handler {
        /**
         * Holds the service itself, which the handler uses for PackageManager lookups and to
         * create package contexts.
         */
        private Context mContext;

        public MessengerHandler(Context context) {
            this.mContext = context;
        }

        /**
         * The class loader is set before the ResultReceiver is read from the bundle. The request
         * is rejected when the package name, extras, receiver or data URI is missing.
         */
        private boolean isNeedHandler(Intent intent) {
            if ((intent == null)
                    || (IntentExtraUtil.getStringExtra(intent, "PackageName") == null)) {
                Logger.error(ScannerService.TAG, "intent is null or without packageName");
                return false;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                Logger.error(ScannerService.TAG, "intent has no extras");
                return false;
            }
            setClassLoader(intent, bundle);
            ResultReceiver receiver = bundle.getParcelable("ResultReceiver");
            Uri uri = intent.getData();
            if (receiver == null || uri == null) {
                Logger.error(ScannerService.TAG, "intent without receiver or path");
                return false;
            }
            // On an incompatible ROM no scan runs. A gallery caller is refused silently, while any
            // other caller has the scanner screen opened and receives its RequestCode (default -1)
            // with a null bundle.
            if (CustomConfigurationUtil.isOverseaAppVersionIncompatibleRom()) {
                Logger.logInfo(ScannerService.TAG, "apk incompatible with rom , ability not available");
                String packageName = IntentExtraUtil.getStringExtra(intent, "PackageName");
                if (ScannerService.this.isPhotoPackageName(packageName)) {
                    return false;
                }
                ARouter.getInstance().build("/HiVisionApp/Scanner")
                        .withFlags(INTENT_FLAGS_ZERO)
                        .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
                receiver.send(IntentExtraUtil.getIntExtra(intent, "RequestCode", -1), null);
                Logger.logInfo(ScannerService.TAG, "start ScannerActivity and send message");
                return false;
            }
            return true;
        }

        /**
         * Accepts only the gallery or IxbeTo provider authorities, and only when the system
         * resolves that authority to the package named in the intent. A null URI always fails.
         */
        private boolean isProviderPackage(Intent intent, String packageName) {
            Uri uri = intent.getData();
            String authority = uri != null ? uri.getAuthority() : null;
            if (!"com.android.gallery3d.provider".equals(authority)
                    && !"com.huawei.ixbeto.provider".equals(authority)) {
                return false;
            }
            ProviderInfo info = this.mContext.getPackageManager().resolveContentProvider(authority, 0);
            return info != null && TextUtils.equals(info.packageName, packageName);
        }

        /**
         * The sender package's code is loaded only after isProviderPackage confirms that this
         * package owns the URI's provider. If the package cannot be found, the bundle keeps its
         * current class loader.
         */
        private void setClassLoader(Intent intent, Bundle bundle) {
            String packageName = IntentExtraUtil.getStringExtra(intent, "PackageName");
            if (!isProviderPackage(intent, packageName)) {
                Logger.error(ScannerService.TAG, "setClassLoader: package does not own the provider");
                return;
            }
            Context context = null;
            try {
                context = this.mContext.createPackageContext(packageName, 3);
            } catch (PackageManager.NameNotFoundException notFoundException) {
                Logger.debug(ScannerService.TAG,
                        "setClassLoader: PackageManager.NameNotFoundException ");
            }
            if (context == null) {
                return;
            }
            bundle.setClassLoader(context.getClassLoader());
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 10000 and 10001 share one path, 20000 goes to the entrance check for camera
            // scanning, and any other code goes to the base Handler.
            switch (msg.what) {
                case SCAN_MSG_CODE: // fall-through
                case RECOGNIZE_SCREEN_SHOT: {
                    Logger.debug(ScannerService.TAG, "Received message:" + msg.obj);
                    if (!(msg.obj instanceof Intent)) {
                        Logger.error(ScannerService.TAG, "msg has no intent");
                        return;
                    }
                    Intent intent = (Intent) msg.obj;
                    if (!isNeedHandler(intent)) {
                        return;
                    }
                    // This is only a quick check for queueing. realDoScan checks the flag again
                    // under the same lock before it claims the scan.
                    synchronized (mSycObj) {
                        if (isScanning) {
                            // Keep the latest request so it is scanned once the current scan ends.
                            if (intent instanceof Intent) {
                                mCurrentIntent = (Intent) intent.clone();
                                Logger.error(ScannerService.TAG,
                                        "handleMessage scan is doing and return");
                            }
                            return;
                        }
                    }
                    // The orientation controller is set from the current configuration before each
                    // scan starts.
                    Configuration curConfig = ScannerService.this.getResources().getConfiguration();
                    if (curConfig != null) {
                        Logger.logInfo(ScannerService.TAG,
                                "landscape?" + String.valueOf(
                                        curConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
                        OrientationController.initOrientation(curConfig.orientation, null);
                    }
                    ScannerService.this.doOnHandleIntent(intent);
                    break;
                }
                case SCAN_MSG_CODE_CAMERA: {
                    ScannerService.this.checkPrimary(msg);
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }


    public class SuccessAction implements Consumer<Intent> {
        private SuccessAction() {
        }

        @Override
        public void accept(Intent resultIntent) {
            // The result intent carries its own ResultReceiver and RequestCode, so the reply
            // reaches whichever caller started that scan.
            if (resultIntent == null) {
                Logger.error(ScannerService.TAG, "intent is null!");
                return;
            }
            String intentStr = resultIntent.toString();
            Logger.debug(ScannerService.TAG, "SuccessAction Result intent received" + intentStr);
            Bundle bundle = new Bundle();
            // The caller receives the whole result intent under the "ResultIntent" key, sent with
            // the request code taken from that intent (default -1).
            bundle.putParcelable("ResultIntent", resultIntent);
            ResultReceiver receiver =
                    (ResultReceiver) IntentExtraUtil.getParcelableExtra(resultIntent, "ResultReceiver");
            // Only when a receiver is present is the flag cleared and a pending request replayed.
            // A result without a receiver leaves isScanning set.
            if (receiver != null) {
                int requestCode = IntentExtraUtil.getIntExtra(resultIntent, "RequestCode", -1);
                receiver.send(requestCode, bundle);
                Logger.debug(ScannerService.TAG, "Send result intent and request code is:" + requestCode);
                synchronized (mSycObj) {
                    if (mCurrentIntent == null) {
                        isScanning = false;
                        return;
                    }
                    isScanning = false;
                }
                realDoScan(mCurrentIntent);
            }
        }
    }
}
