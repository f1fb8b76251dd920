/*
 * Crops a QR code area from a stored screenshot, starts recognition on it and turns the scan reply
 * into an action. onCreate finishes early when there is no screenshot or the crop is empty.
 * Otherwise it starts the presenter and registers resultCallback with the CodeInfoProcess
 * singleton. onResultIntentReady copies the reply intent into qrIntent before onResult calls
 * handleQrType. handleQrType maps the type to launching qrIntent, showing a toast or opening an
 * app-store dialog whose positive button opens targetPackage in the market. Pausing cancels
 * recognition and finishes, and onDestroy recycles the crop and tears down CodeInfoProcess.
 */
package com.huawei.ixbeto.codescan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.dialog.DialogUtils;
import app.dialog.SingleAlertBridge;

import com.huawei.hag.abilitykit.proguard.CodeScanResultCallback;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.QrCodeIdentifyView;
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig;
import com.huawei.hag.abilitykit.proguard.SupportedPackageRegistry;
import com.huawei.ixbeto.db.R;
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager;
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil;
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;

public class LoadingActivity extends Activity implements QrCodeIdentifyView {
    private static final String ALIPAY_LINK = "com.eg.android.AlipayGphone";

    private static final String ALIPAY_NOT_INSTALL = "ALIPAY_NOT_INSTALL";

    private static final String ALIPAY_VERSION_UNMATCH = "ALIPAY_VERSION_UNMATCH";

    private static final String AMAP_LINK = "com.autonavi.minimap";

    private static final String CALENDAR = "CALENDAR";

    private static final String BUNDLE_KEY_ALERT_DIALOG = "dialog_manual_call_back";

    private static final String TAG = "LoadingActivity";

    private static final String TEXT = "TEXT";

    private static final String USER_ALLOW_WEIXIN = "user_allow_weixin";

    /**
     * Positive button opens the app market for targetPackage, which must be set before
     * showQrDialog is called with this bridge. Both buttons finish the activity.
     */
    public final SingleAlertBridge alertDialog;

    public Bitmap bitmap;

    public QrCodeDirectServicePresenter presenter;

    public Intent qrIntent;

    /**
     * onResult finishes at once when no reply intent was stored or the type is null. This also
     * keeps launchQrIntent from seeing a null qrIntent.
     */
    public final CodeScanResultCallback resultCallback = new CodeScanResultCallback() {
        @Override
        public void onResult(String type, String toast) {
            if (LoadingActivity.this.qrIntent == null || type == null) {
                LoadingActivity.this.finish();
            } else {
                LoadingActivity.this.handleQrType(type, toast);
            }
        }

        @Override
        public void onTimeout() {
            // Only shows a toast; finishing is left to onScanFinished, which the timer calls right
            // after.
            Toast.makeText(LoadingActivity.this, 2131886465, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResultIntentReady() {
            LoadingActivity loadingActivity = LoadingActivity.this;
            loadingActivity.qrIntent = CodeInfoProcess.getInstance().getResultIntent();
        }

        @Override
        public void onScanFinished() {
            Logger.info(LoadingActivity.TAG, "loadingactivity will be finished");
            LoadingActivity.this.finish();
        }
    };

    /**
     * Written by handleQrType or checkAppAndShowDialog just before a dialog is shown, and read
     * when its positive button is clicked.
     */
    public String targetPackage;

    public LoadingActivity() {
        // This dialog's instance is not kept.
        new SingleAlertBridge(new SingleAlertBridge.SingleAlertListener() {
            @Override
            public void positiveBtnClick() {
                Logger.verbose(LoadingActivity.TAG, "jumpToThirdUrl positiveBtnClick");
                // Consent is recorded in both preference stores before the stored intent is
                // launched.
                PreferenceUtil.writeString(LoadingActivity.USER_ALLOW_WEIXIN, "yes");
                DefaultSharedPreferencesManager.getInstance(LoadingActivity.this).setUserAllowGotoThirdApp(true);
                LoadingActivity.this.launchQrIntent();
                LoadingActivity.this.finish();
            }

            @Override
            public void negativeBtnClick() {
                LoadingActivity.this.finish();
            }
        });
        alertDialog = new SingleAlertBridge(new SingleAlertBridge.SingleAlertListener() {
            @Override
            public void positiveBtnClick() {
                BaseAppUtil.linkToAppMarket(LoadingActivity.this, LoadingActivity.this.targetPackage);
                LoadingActivity.this.finish();
            }

            @Override
            public void negativeBtnClick() {
                LoadingActivity.this.finish();
            }
        });
    }

    @Override
    public void hideDirectServiceView() {
        findViewById(R.id.qrcode_direct_service).setVisibility(View.GONE);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        setContentView(R.layout.activity_qr_code_loading);
        if (!ScreenshotConfig.getInstance().getScreenshot().isPresent()) {
            Logger.info(TAG, "Bitmap getInstance is null.");
            finish();
            return;
        }
        Bitmap screenShot = (Bitmap) ScreenshotConfig.getInstance().getScreenshot().get();
        this.presenter = new QrCodeDirectServicePresenter(this);
        // The crop uses the launching intent together with the stored screenshot.
        this.bitmap = this.presenter.cropQrCodeArea(getIntent(), screenShot);
        // An empty crop finishes the activity without registering the scan callback.
        if (BitmapUtil.isEmptyBitmap(this.bitmap)) {
            Logger.info(TAG, "Bitmap is null");
            finish();
            return;
        }
        this.presenter.startRecognize(Bitmap.createBitmap(this.bitmap));
        // Until this line runs, replies are delivered to whichever callback the singleton held
        // before.
        CodeInfoProcess.getInstance().setCallback(this.resultCallback);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bitmap croppedBitmap = this.bitmap;
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
        }
        // Cancels the pending deadline and unbinds the scanner service shared through the
        // singleton.
        CodeInfoProcess.getInstance().destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.cancelRecognize();
        // Leaving the screen for any reason ends the scan flow instead of letting it resume.
        finish();
    }

    /**
     * Returns without a dialog when any argument is null or qrtype is not one of the four handled
     * values. For example, "GEO" shows the amap_is_not_installed message with store and cancel
     * buttons. The store bridge's binder goes in the bundle so the dialog activity can call its
     * listener back.
     */
    public static void showQrDialog(String qrtype, Context context, SingleAlertBridge store) {
        if (!Logger.isNull(TAG, context) && !Logger.isNull(TAG, qrtype) && !Logger.isNull(TAG, store)) {
            Bundle bundle = new Bundle();
            switch (qrtype) {
                case ALIPAY_NOT_INSTALL:
                    bundle.putInt("dialog_message_content_id", R.string.alipay_is_not_installed_hint);
                    break;
                case ALIPAY_VERSION_UNMATCH:
                    bundle.putInt("dialog_message_content_id", R.string.alipay_version_unmatch_hint);
                    break;
                case "EMAIL_ADDRESS":
                    bundle.putInt("dialog_message_content_id", R.string.email_app_is_not_installed);
                    break;
                case "GEO":
                    bundle.putInt("dialog_message_content_id", R.string.amap_is_not_installed);
                    break;
                default:
                    return;
            }
            bundle.putInt("dialog_positive_content_id", R.string.go_to_application_store);
            bundle.putInt("dialog_negative_content_id", R.string.btn_cancel);
            bundle.putBinder(BUNDLE_KEY_ALERT_DIALOG, store.getStub());
            DialogUtils.startDialogActivity(context, "action_dialog_single_alert", bundle);
        }
    }

    public final void handleQrType(String qrType, String qrToast) {
        Intent intent = this.qrIntent;
        if (intent != null) {
            // NEW_TASK with CLEAR_TOP, applied before any branch launches qrIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        switch (qrType) {
            case ALIPAY_NOT_INSTALL:
                this.targetPackage = ALIPAY_LINK;
                // The dialog text is chosen from qrToast, not qrType. A toast outside the four
                // handled values shows no dialog, yet the activity still finishes.
                showQrDialog(qrToast, this, this.alertDialog);
                finish();
                return;
            case ALIPAY_VERSION_UNMATCH:
                Toast.makeText(this, R.string.alipay_version_unmatch_hint, Toast.LENGTH_SHORT).show();
                finish();
                return;
            case "EMAIL_ADDRESS":
                // Example: type and toast both "EMAIL_ADDRESS" show the install dialog. A null
                // toast launches qrIntent instead.
                checkAppAndShowDialog(qrToast, "EMAIL_ADDRESS", SupportedPackageRegistry.EMAIL_APP_PACKAGE);
                return;
            case "GEO":
                checkAppAndShowDialog(qrToast, "GEO", AMAP_LINK);
                return;
            // These types launch qrIntent after the WeChat-code check and toast on failure in
            // launchQrIntent.
            case "SMS":
            case "TEL":
            case "URI":
            case "PRODUCT":
            case CALENDAR:
                launchAndFinish();
                return;
            case "ISBN":
                checkNetworkAndStart();
                return;
            // These types start qrIntent directly, without the WeChat-code check or the
            // unsupported toast.
            case TEXT:
            case "WIFI":
            case "CONTACT":
                CommonUtils.ixbetoStartActivity(this, this.qrIntent);
                finish();
                return;
            default:
                finish();
                return;
        }
    }

    public final void checkAppAndShowDialog(String toast, String type, String target) {
        // The dialog is shown only when the toast equals the type, which handleNoAppOpenExtra
        // arranges. In that branch the activity stays open until a dialog button finishes it.
        if (toast != null && toast.equals(type)) {
            this.targetPackage = target;
            showQrDialog(toast, this, this.alertDialog);
            return;
        }
        launchAndFinish();
    }

    public final void launchAndFinish() {
        launchQrIntent();
        finish();
    }

    /**
     * Requires a non-null qrIntent. An is_weixin_code intent only shows a toast and is never
     * launched. A failed start shows the unsupported toast.
     */
    public final void launchQrIntent() {
        if (this.qrIntent.getBooleanExtra("is_weixin_code", false)) {
            Logger.warn(TAG, "QRCode is WeChat Code");
            Toast.makeText(this, getResources().getString(R.string.qrcode_is_wechat_code), Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.ixbetoStartActivity(this, this.qrIntent)) {
            Logger.warn(TAG, "QRCode is not supported");
            Toast.makeText(this, getResources().getString(R.string.qrcode_is_not_supported), Toast.LENGTH_SHORT).show();
        } else {
            Logger.info(TAG, "QRCode is supported");
        }
    }

    public final void checkNetworkAndStart() {
        // ISBN results need a connection. Without one, the activity shows a toast and finishes
        // without launching.
        if (!NetworkUtil.isNetworkConnected()) {
            Toast.makeText(this, com.huawei.scanner.common.R.string.without_internet_disconnection, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        launchAndFinish();
    }
}
