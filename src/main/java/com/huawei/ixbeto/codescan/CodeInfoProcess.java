/*
 * Runs one code-scan request against an external scanner service and routes the reply to a
 * registered callback. startScan restarts a five-second CountDownTimer and sends, through
 * ServiceUtils, a Message whose Intent carries a parceled copy of resultReceiver, a FileProvider
 * URI for a cached JPEG and request code 121. The receiver runs on the main looper. When a reply
 * has code 121 and data, it cancels the timer and passes the bundle to handleResultData, which
 * stores resultIntent and turns it into a (type, toast) pair for callback.onResult. If no such
 * reply arrives in time, TimeoutTimer calls onTimeout and then onScanFinished. The result paths
 * call callback directly, so setCallback must run before a reply arrives.
 */
package com.huawei.ixbeto.codescan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.hag.abilitykit.proguard.CodeScanResultCallback;
import com.huawei.hag.abilitykit.proguard.IxbeToClickConfig;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.ServiceUtils;
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;

import java.io.File;
import java.util.Optional;

import org.koin.java.KoinJavaComponent;

public class CodeInfoProcess {
    private static final String STRING_RECEIVE_RESULT = "onReceiveResult! ";

    private static final String TAG = "CodeInfoProcess";

    private static final String STRING_RECEIVE_DATA_NULL = "onReceiveResult! resultData is null or diff resultCode, ignore.";

    private static final String STRING_DELETE_SUCCEEDED = "image deleted.";

    private static final String STRING_DELETE_FAILED = "image has been deleted.";

    private static final String STRING_DEST_SCANNER_MODE = "ScannerMode";

    private static final long COUNT_DOWN_TIME = 5000;

    private static final long COUNT_DOWN_INTERNAL = 1000;

    private static final String QRCODE_TYPE = "qrcodetype";

    private static final String ALIPAY_CODE_BACK = "alipay_code_back";

    private static final String NO_APP_OPEN = "no_app_open";

    private static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";

    private static final String GEO_ADDRESS = "GEO";

    /**
     * Created lazily by getInstance; volatile so that the double-checked lock there publishes a
     * fully built object to other threads.
     */
    public static volatile CodeInfoProcess instance;

    public static final Object INSTANCE_SYNCHRONIZED = new Object();

    /**
     * Serialises building and sending scan messages when startScan is called from more than one
     * thread.
     */
    public static final Object LOCK = new Object();

    /**
     * Holds the last Intent the scanner returned. handleNoAppOpenExtra may add a qrcodetoast extra
     * to it, and the activity reads it through getResultIntent.
     */
    public Intent resultIntent;

    public CodeScanResultCallback callback;

    /**
     * Bound to the main looper, so onReceiveResult and every callback it triggers run on the UI
     * thread.
     */
    public ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            Logger.info(CodeInfoProcess.TAG, CodeInfoProcess.STRING_RECEIVE_RESULT + resultCode);
            // Deletion happens before the code check, so a reply with code 100 also removes the
            // cached image, even though its data is ignored.
            CodeInfoProcess.this.deleteCachedImage(resultCode);
            if (resultData == null || resultCode != 121) {
                Logger.warn(CodeInfoProcess.TAG, CodeInfoProcess.STRING_RECEIVE_DATA_NULL);
            } else {
                CodeInfoProcess.this.timeoutTimer.cancel();
                CodeInfoProcess.this.handleResultData(resultData);
            }
        }
    };

    /**
     * With 5000 ms in total and 1000 ms ticks, and an empty onTick, this acts as a single
     * five-second deadline that only onFinish acts on.
     */
    public TimeoutTimer timeoutTimer = new TimeoutTimer(COUNT_DOWN_TIME, COUNT_DOWN_INTERNAL);

    public class TimeoutTimer extends CountDownTimer {
        public TimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            Logger.info(CodeInfoProcess.TAG, "request timeout!");
            // With no callback set, a timeout is only logged.
            if (CodeInfoProcess.this.callback != null) {
                CodeInfoProcess.this.callback.onTimeout();
                CodeInfoProcess.this.callback.onScanFinished();
            }
        }
    }

    public static CodeInfoProcess getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_SYNCHRONIZED) {
                if (instance == null) {
                    instance = new CodeInfoProcess();
                }
            }
        }
        return instance;
    }

    public void destroy() {
        Logger.info(TAG, "destroy! ");
        // Cancelling here stops a pending deadline from calling onTimeout after the caller has
        // torn down.
        this.timeoutTimer.cancel();
        ServiceUtils.unbindService();
    }

    public final Uri getImageUri(File imageFile) {
        // getUriForFile yields a content URI under this authority. It throws
        // IllegalArgumentException if the file lies outside the paths configured for that
        // provider.
        Uri uri = FileProvider.getUriForFile(BaseAppUtil.getContext(), "com.huawei.ixbeto.provider", imageFile);
        Logger.debug(TAG, "uri1.getAuthority(): " + uri.getAuthority());
        return uri;
    }

    public Intent getResultIntent() {
        return this.resultIntent;
    }

    /**
     * A bundle without ResultIntent ends the scan with onScanFinished. Otherwise the intent is
     * stored and classified: an empty alipay_code_back goes to handleQrCodeType, and any other
     * value becomes the result type itself.
     */
    public final void handleResultData(Bundle resultData) {
        Intent intent = resultData.getParcelable("ResultIntent");
        if (intent == null) {
            this.callback.onScanFinished();
            Logger.warn(TAG, "onReceiveResult! receiver is null ignore.");
            return;
        }
        this.resultIntent = intent;
        // Runs before any onResult, so a listener can fetch the stored intent through
        // getResultIntent before it handles the type.
        this.callback.onResultIntentReady();
        if (TextUtils.isEmpty(IntentExtraUtil.getStringExtra(intent, ALIPAY_CODE_BACK))) {
            handleQrCodeType(intent);
            return;
        }
        if (IntentExtraUtil.getStringExtra(intent, ALIPAY_CODE_BACK).equals("ALIPAY_DEAL")) {
            // Only the value ALIPAY_DEAL is reported, passing 23 to BasicReporterUtil. It is still
            // delivered to onResult like other values.
            BasicReporterUtil.report(BaseAppUtil.getContext(), 23);
        }
        this.callback.onResult(intent.getStringExtra(ALIPAY_CODE_BACK), IntentExtraUtil.getStringExtra(intent, "qrcodetoast"));
    }

    public final Optional<Message> buildScanMessage() {
        // Wrapped in an Optional so startScan can send null when obtain yields no message.
        Optional<Message> messageWrapper = Optional.ofNullable(Message.obtain());
        if (!messageWrapper.isPresent()) {
            return Optional.empty();
        }
        messageWrapper.get().what = 10000;
        Intent intent = new Intent();
        messageWrapper.get().obj = intent;
        // A parceled copy, not the anonymous subclass itself, is put in the intent. The copy
        // forwards send calls back to resultReceiver.
        intent.putExtra("ResultReceiver", copyReceiver(this.resultReceiver));
        intent.putExtra("PackageName", BaseAppUtil.getContext().getPackageName());
        intent.putExtra(STRING_DEST_SCANNER_MODE, "QrCode");
        intent.putExtra("chipType", 1);
        // The click request code is added only when the Koin-provided config enables it: 123 when
        // isFirstTriggerIxbeTo is true, otherwise 122.
        if (((IxbeToClickConfig) KoinJavaComponent.get(IxbeToClickConfig.class)).isClickRequestEnabled()) {
            if (!IxbeToCommonReportToBigData.isFirstTriggerIxbeTo()) {
                intent.putExtra("RequestCodeIxbetoClick", 122);
            } else {
                intent.putExtra("RequestCodeIxbetoClick", 123);
            }
        }
        intent.putExtra("RequestCode", 121);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This is the same file name that deleteCachedImage removes after a reply.
        File file = new File(BaseAppUtil.getContext().getFilesDir(), "ixbeto_codeScan_image.jpg");
        Uri imageUri = getImageUri(file);
        intent.setData(imageUri);
        // Mode 1 equals Intent.FLAG_GRANT_READ_URI_PERMISSION. The scanner package gets read
        // access to the image URI, in addition to the flag set on the intent.
        BaseAppUtil.getContext().grantUriPermission("com.huawei.scanner", imageUri, 1);
        return messageWrapper;
    }

    public final void handleQrCodeType(Intent intent) {
        // An empty qrcodetype makes no call at all, so the listener receives neither onResult nor
        // onScanFinished for this reply.
        if (!TextUtils.isEmpty(IntentExtraUtil.getStringExtra(intent, QRCODE_TYPE))) {
            if (IntentExtraUtil.getStringExtra(intent, QRCODE_TYPE).equals("URI")) {
                handleNoAppOpenExtra(intent);
            } else {
                this.callback.onResult(IntentExtraUtil.getStringExtra(intent, QRCODE_TYPE), IntentExtraUtil.getStringExtra(intent, "qrcodetoast"));
            }
        }
    }

    /**
     * Refines a URI result using no_app_open. Here intent is the same object as resultIntent, so
     * the toast read back is the value just written. For example, no_app_open=GEO gives
     * onResult("GEO", "GEO"). Any other value gives onResult("URI", existing qrcodetoast).
     */
    public final void handleNoAppOpenExtra(Intent intent) {
        if (!TextUtils.isEmpty(IntentExtraUtil.getStringExtra(intent, NO_APP_OPEN)) && IntentExtraUtil.getStringExtra(intent, NO_APP_OPEN).equals(EMAIL_ADDRESS)) {
            this.resultIntent.putExtra("qrcodetoast", EMAIL_ADDRESS);
            this.callback.onResult(EMAIL_ADDRESS, IntentExtraUtil.getStringExtra(intent, "qrcodetoast"));
        } else if (!TextUtils.isEmpty(IntentExtraUtil.getStringExtra(intent, NO_APP_OPEN)) && IntentExtraUtil.getStringExtra(intent, NO_APP_OPEN).equals(GEO_ADDRESS)) {
            this.resultIntent.putExtra("qrcodetoast", GEO_ADDRESS);
            this.callback.onResult(GEO_ADDRESS, IntentExtraUtil.getStringExtra(intent, "qrcodetoast"));
        } else {
            this.callback.onResult(intent.getStringExtra(QRCODE_TYPE), IntentExtraUtil.getStringExtra(intent, "qrcodetoast"));
        }
    }

    /**
     * Writing a ResultReceiver to a Parcel stores a binder for its receiver. Reading it back
     * yields an instance that forwards send calls through that binder to the original.
     */
    public final ResultReceiver copyReceiver(ResultReceiver rawReceiver) {
        Parcel tempParcel = Parcel.obtain();
        rawReceiver.writeToParcel(tempParcel, 0);
        // Rewinds to the start; without this, createFromParcel would read past the data just
        // written.
        tempParcel.setDataPosition(0);
        ResultReceiver receiveCopy = ResultReceiver.CREATOR.createFromParcel(tempParcel);
        tempParcel.recycle();
        return receiveCopy;
    }

    public final void deleteCachedImage(int resultCode) {
        // Only codes 121 and 100 delete the image. A false return from delete, including for a
        // file that is already gone, is only logged.
        if (resultCode == 121 || resultCode == 100) {
            File imageFile = new File(BaseAppUtil.getContext().getFilesDir(), "ixbeto_codeScan_image.jpg");
            if (imageFile.delete()) {
                Logger.info(TAG, STRING_DELETE_SUCCEEDED);
            } else {
                Logger.info(TAG, STRING_DELETE_FAILED);
            }
        }
    }

    public void startScan() {
        Logger.info(TAG, "scan start! ");
        // Cancelling before start restarts the full deadline when a new scan begins while an
        // earlier timer is still running.
        this.timeoutTimer.cancel();
        this.timeoutTimer.start();
        synchronized (LOCK) {
            Optional<Message> message = buildScanMessage();
            ServiceUtils.sendMessage(message.isPresent() ? message.get() : null);
        }
    }

    public void setCallback(CodeScanResultCallback scanCallback) {
        this.callback = scanCallback;
    }
}
