/*
 * Static helpers that decorate a result Intent after a code has been decoded. The payment-app path
 * starts at isNeedAplipayProcess, which dispatches on a result string, reports an event and sets a
 * flag or type extra on the intent. putExtraAliIntent later turns those flags into toast or
 * download-dialog extras on a second intent. setThirdInfo adds the touch flag, toast type, code
 * type and receiver data in a fixed order, then notifies the gallery callback. The receiver, image
 * size, callbacks and gallery-entry flag live in static fields that last for the whole process, so
 * the setters must run before setThirdInfo reads them.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ResultReceiver;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.basicmodule.util.toast.ToastAndDialogEnum;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.IQrcodeProcessor;
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport;
import com.huawei.scanner.qrcodemodule.util.CodeConstantValue;
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil;
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker;
import com.huawei.scanner.qrcodemodule.util.TipType;
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil;

import app.log.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * 处理工具类
 *
 */
public class HandleProcess {
    public static final String PREVIOUS_INTENT = "PREVIOUS_INTENT";

    public static final String ALIPAY_URL = "ALIPAY_URL";

    private static final String TAG = "HandleProcess";

    private static final String ALIPAY_STRING = "alipay";

    /**
     * Process-wide receiver that putReceiverMessage copies into result intents; it stays null
     * until setResultReceiver is called.
     */
    private static ResultReceiver sReceive;

    /**
     * Image size copied into each result intent; width and height both remain 0 until
     * setImageWidth and setImageHeight run.
     */
    private static int sImageWidth;

    private static int sImageHeight;

    /**
     * Notified by onOtherAction at the end of each setThirdInfo call that gets past its null
     * check; while it is null, no notification happens.
     */
    private static IQrcodeProcessor.IGalleryCallback mGalleryCallback;

    private static IQrcodeProcessor.IRecognitionCallback sRecognitionCallback;

    private static boolean isEnterFromGalleryService = false;

    private HandleProcess() {
    }

    /**
     * 获取相关的callback
     *
     * @return IGalleryCallback
     */
    public static IQrcodeProcessor.IGalleryCallback getGalleryCallback() {
        return mGalleryCallback;
    }

    /**
     * 处理支付宝码URI,Content均识别为支付宝的情况
     *
     * @param intent 跳转intent
     * @param content 码信息内容
     * @param codeSource 扫码来源
     * @param chip 视觉能力
     * @return 是否返回成功
     */
    private static boolean isAliPayUninstall(Intent intent, String content, String codeSource, int chip) {
        Uri uri = intent.getData();
        String uriTmp = null;
        if (uri != null) {
            uriTmp = uri.toString();
        }

        // This is true only when the payment app's package is not installed and either the decoded
        // text or the intent's data URI contains "alipay" in any case. An installed app yields
        // false with no report and no extra, so the caller treats an ALIPAY_NOT_INSTALL result as
        // not handled.
        if (!PackageManagerUtil.isAppAvailable(CodeModuleUtil.getContext(), "com.eg.android.AlipayGphone")
                && (isAlipayString(content) || isAlipayString(uriTmp))) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", "alipay");
                object.put("source", codeSource);
                object.put("chip", chip);
                BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.APP_NOT_INSTALLED.getId(),
                        object);
            } catch (JSONException e) {
                Logger.logInfo(TAG, "isAliPayUninstall JSONException");
            }
            // putExtraAliIntent later reads this flag to choose which install prompt to show.
            intent.putExtra("ALIPAY_NOT_INSTALL", true);
            return true;
        }

        return false;
    }

    /**
     * aliPayResult must not be null, because a switch on a null String throws
     * NullPointerException. Any unknown value returns false without touching the intent.
     */
    private static boolean isAliReturnSuccess(String aliPayResult, Intent intent, CodeScanStatus status) {
        String codeText = IntentExtraUtil.getStringExtra(intent, "result_content");
        QrCodeRequestSourceChecker qrCodeRequestSourceChecker = KoinJavaComponent.get(QrCodeRequestSourceChecker.class);
        String codeSource = qrCodeRequestSourceChecker.getIxbeToTriggeredSource(status.getThirdRequest());
        // The source "hivision" reports chip -1 instead of querying the chip type; any other
        // source uses getChipType.
        int chip = "hivision".equals(codeSource) ? -1 : qrCodeRequestSourceChecker.getChipType();

        switch (aliPayResult) {
            case "ALIPAY_NOT_INSTALL":
                return isAliPayUninstall(intent, codeText, codeSource, chip);
            case "ALIPAY_VERSION_UNMATCH":
                putAliCodeNotMatch(intent, codeSource, chip);
                return true;
            case "ALIPAY_DEAL":
                putAliCodeSuccess(intent, status);
                return true;
            default:
                return false;
        }
    }

    private static boolean isAlipayString(String uri) {
        if (uri == null) {
            return false;
        }

        // Lower-cases with Locale.ENGLISH so matching does not depend on the device locale,
        // as isDouyinCode does.
        Locale locale = Locale.ENGLISH;
        boolean isAlipayCode = uri.toLowerCase(locale).contains(ALIPAY_STRING);
        Logger.logInfo(TAG, "isAlipayString: = " + isAlipayCode);
        return isAlipayCode;
    }

    /**
     * 是否是抖音码
     *
     * @param uri  码信息
     * @return boolean
     */
    public static boolean isDouyinCode(String uri) {
        return uri != null && uri.toLowerCase(Locale.ENGLISH).contains("douyin");
    }

    /**
     * 得到 图库服务进入标签
     *
     * @return 图库服务进入标签
     */
    public static boolean isEnterFromGalleryService() {
        Logger.logInfo(TAG, "isEnterFromGalleryService: " + isEnterFromGalleryService);
        return isEnterFromGalleryService;
    }

    /**
     * 判断是否需要支付宝处理
     *
     * @param intent 跳转intent
     * @param aliPayResult 处理结果
     * @param status 扫码状态
     * @return 返回值
     */
    public static boolean isNeedAplipayProcess(Intent intent, String aliPayResult, CodeScanStatus status) {
        if (intent == null) {
            Logger.logInfo(TAG, "isNeedAplipayProcess intent is null.");
            return false;
        }
        return isAliReturnSuccess(aliPayResult, intent, status);
    }

    /**
     * 判断是否需要微信处理
     *
     * @param rawCodeText 码信息文本
     * @param status 扫码状态
     * @return 结果
     */
    public static boolean isNeedWeixinProcess(String rawCodeText, CodeScanStatus status) {
        // Only codes that WeiXinUtil recognises for this request code reach the request-type
        // checks below.
        if (!WeiXinUtil.isWeiXinCode(rawCodeText, status.getThirdRequest())) {
            Logger.logInfo(TAG, "is not a weixin code.");
            return false;
        }

        return isRequestSupportWechat(status);
    }

    /**
     * 是否能调起微信
     *
     * @param status 扫码状态
     * @return 是否能调起微信 true/false
     */
    public static boolean isRequestSupportWechat(CodeScanStatus status) {
        // The checks run in this order, so request 0 returns true even for a third-party image.
        // Requests 122 and TOUCH_REQUEST_CODE return false before isThirdImage is consulted, and
        // any other request code defers to isThirdImage.
        if (status.getThirdRequest() == 0) {
            Logger.logInfo(TAG, "visionkit process.");
            return true;
        }
        if (status.getThirdRequest() == 122) {
            Logger.logInfo(TAG, "result sheet is not support weixin code.");
            return false;
        }
        if (status.getThirdRequest() == CodeConstantValue.TOUCH_REQUEST_CODE) {
            Logger.logInfo(TAG, "ixbeto is not support weixin code.");
            return false;
        }
        if (status.isThirdImage()) {
            Logger.logInfo(TAG, "gallery is not support weixin code.");
            return false;
        }
        return true;
    }

    /**
     * called on other action
     */
    private static void onOtherAction() {
        if (mGalleryCallback != null) {
            mGalleryCallback.onOtherAction("SCAN_3RD_IMAGE_SUCCESS");
        }
    }

    /**
     * invoked after scan
     *
     * @param rawCodeText 解码结果
     * @param bitmap 二维码图片
     */
    public static void postCodeImage(String rawCodeText, Bitmap bitmap) {
        if (sRecognitionCallback != null && rawCodeText != null) {
            sRecognitionCallback.onPostCodeImage(rawCodeText, bitmap);
        }
    }

    private static void putAliCodeNotMatch(Intent intent, String codeSource, int chip) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "alipay");
            object.put("source", codeSource);
            object.put("chip", chip);
            BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.APP_VERSION_LOW.getId(), object);
        } catch (JSONException e) {
            Logger.logInfo(TAG, "putAliCodeNotMatch JSONException");
        }
        intent.putExtra("ALIPAY_VERSION_UNMATCH", true);
    }

    private static void putAliCodeSuccess(Intent intent, CodeScanStatus scanStatus) {
        CodeBusinessBigDataReport reporter = KoinJavaComponent.get(CodeBusinessBigDataReport.class);
        reporter.reportScanAppSuccess("alipay", scanStatus);
        // putExtraScanType leaves this value in place, so running the payment path before
        // setThirdInfo keeps the type as "ALIPAY".
        intent.putExtra("qrcodetype", "ALIPAY");
    }

    /**
     * 添加支付宝Intent
     *
     * @param AliIntent 支付宝Intent
     * @param intent 返回intent
     * @param status 扫码状态
     */
    public static void putExtraAliIntent(Intent AliIntent, Intent intent, CodeScanStatus status) {
        // Both flags can be present on AliIntent, and then both blocks run. qrcodetoast ends as
        // ALIPAY_NOT_INSTALL because it is written second, while the TOAST and DOWNLOAD_DIALOG
        // keys are both kept.
        if (IntentExtraUtil.getBooleanExtra(AliIntent, "ALIPAY_VERSION_UNMATCH", false)) {
            intent.putExtra("qrcodetoast", "ALIPAY_VERSION_UNMATCH");
            intent.putExtra(
                    TipType.TOAST.toString(), ToastAndDialogEnum.ALI_VERSION_NOT_MATCH.toString());
        }

        if (IntentExtraUtil.getBooleanExtra(AliIntent, "ALIPAY_NOT_INSTALL", false)) {
            intent.putExtra("qrcodetoast", "ALIPAY_NOT_INSTALL");

            // Camera-app origin is tested before quick scan, so a status reporting both gets the
            // camera-app toast. A null status falls through to the generic install dialog.
            if (status != null && status.isFromCameraApp()) {
                Logger.logInfo(TAG, "show unavailable toast");
                intent.putExtra(TipType.DOWNLOAD_DIALOG.toString(), ToastAndDialogEnum.ALI_NOT_INSTALLED_TOAST
                        .toString());
            } else if (status != null && status.isFromQuickScan()) {
                Logger.logInfo(TAG, "show uninstalled alipay toast");
                intent.putExtra(TipType.DOWNLOAD_DIALOG.toString(), ToastAndDialogEnum.QUICK_SCAN_ALI_NOT_INSTALLED_TOAST
                        .toString());
            } else {
                Logger.logInfo(TAG, "show uninstalled dialog to install alipay");
                intent.putExtra(TipType.DOWNLOAD_DIALOG.toString(), ToastAndDialogEnum.ALI_NOT_INSTALLED
                        .toString());
            }
        }
    }

    private static void putExtraScanType(Intent baseIntent, String scanResultType) {
        String codeType = IntentExtraUtil.getStringExtra(baseIntent, "qrcodetype");
        // An existing "ALIPAY" type wins; any other or missing type is overwritten with
        // scanResultType.
        if (!"ALIPAY".equals(codeType)) {
            baseIntent.putExtra("qrcodetype", scanResultType);
        }
    }

    private static void putExtraToastInfo(Intent baseIntent, String scanResultType) {
        String result = IntentExtraUtil.getStringExtra(baseIntent, "result");
        // A toast type is added only when the "result" extra is exactly "none" and the type is
        // EMAIL_ADDRESS or GEO; every other combination leaves the intent unchanged.
        if ("none".equals(result)) {
            if ("EMAIL_ADDRESS".equals(scanResultType)) {
                baseIntent.putExtra("qrcodetoast", "EMAIL_ADDRESS");
            } else if ("GEO".equals(scanResultType)) {
                baseIntent.putExtra("qrcodetoast", "GEO");
            } else {
                Logger.logInfo(TAG, "other type");
            }
        }
    }

    private static void putExtraTouchRequestCode(Intent baseIntent, CodeScanStatus status) {
        if (status.getThirdRequest() == CodeConstantValue.TOUCH_REQUEST_CODE) {
            baseIntent.putExtra("qrcodehitouch", true);
        }
    }

    private static void putReceiverMessage(Intent intent, CodeScanStatus status) {
        // The static receiver and dimensions are copied as they are at this moment, so later
        // setter calls do not change an intent that is already filled.
        intent.putExtra("ResultReceiver", sReceive);
        intent.putExtra("RequestCode", status.getThirdRequest());
        intent.putExtra("ImageWidth", sImageWidth);
        intent.putExtra("ImageHeight", sImageHeight);
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public static void setGalleryCallback(IQrcodeProcessor.IGalleryCallback callback) {
        mGalleryCallback = callback;
    }

    public static void setImageHeight(int imageHeight) {
        sImageHeight = imageHeight;
    }

    public static void setImageWidth(int imageWidth) {
        sImageWidth = imageWidth;
    }

    /**
     * 是否从图库服务进入
     *
     * @param enterFromGalleryService 是否从图库服务进入标签
     */
    public static void setIsEnterFromGalleryService(boolean enterFromGalleryService) {
        Logger.logInfo(TAG, "setEnterFromGalleryService: " + enterFromGalleryService);
        isEnterFromGalleryService = enterFromGalleryService;
    }

    public static void setRecognitionCallback(IQrcodeProcessor.IRecognitionCallback recognitionCallback) {
        sRecognitionCallback = recognitionCallback;
    }

    public static void setResultReceiver(ResultReceiver resultReceiver) {
        sReceive = resultReceiver;
    }

    /**
     * 设置第三方Intent信息
     *
     * @param baseIntent 基础Intent
     * @param scanResultType 扫码结果类型
     * @param status 扫码状态
     */
    public static void setThirdInfo(Intent baseIntent, String scanResultType, CodeScanStatus status) {
        // Any null argument returns early, so no extras are written and the gallery callback is
        // not notified.
        if (baseIntent == null || scanResultType == null || status == null) {
            return;
        }

        putExtraTouchRequestCode(baseIntent, status);

        putExtraToastInfo(baseIntent, scanResultType);

        putExtraScanType(baseIntent, scanResultType);

        putReceiverMessage(baseIntent, status);

        // This runs last, so the gallery callback fires only after every extra is on the intent.
        onOtherAction();
    }

}
