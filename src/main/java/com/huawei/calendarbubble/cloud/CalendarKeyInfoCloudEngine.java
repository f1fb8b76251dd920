/*
 * Sends calendar key-information detection requests to a cloud service and turns every outcome
 * into an OrderResult that carries a result code. Both public detectOrderInfo overloads start from
 * the common fields built by getOrderResultServer. They add either an encoded image or OCR/NLU
 * results, plus the dimensions and a procType, then serialize the map with Gson and pass it to
 * sendPostRequest. That method gets the URL from getServerUrl, which caches the GRS host in static
 * fields shared by all instances, posts the body and hands the response to parseValidResultCode.
 * Both entry points hold the class-wide LOCK, so requests and cache updates run one at a time, and
 * IO and JSON failures come back as error codes instead of being thrown.
 */
package com.huawei.calendarbubble.cloud;

import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_CONNECT_ERROR;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_FAILED;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_GRS_NULL;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_INPUT_ILLEGAL_NULL;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_IO_ERROR;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_JSONSYNTAX_ERROR;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_PARSING_ERROR;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_RESPONSE_DATA_NULL;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_SOCKET_ERROR;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_SUCCESS;
import static com.huawei.calendarbubble.cloud.OCRResultCode.AIRESULT_UNKNOWN_HOST_ERROR;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.calendarbubble.dto.HttpResponse;
import com.huawei.calendarbubble.dto.OcrResult;
import com.huawei.calendarbubble.dto.OrderResult;
import com.huawei.hiai.ocrcommon.grs.GrsProcess;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.ocrcommon.utils.AppUtil;
import com.huawei.hiai.ocrcommon.utils.BitmapUtils;
import com.huawei.hiai.ocrcommon.utils.EnvironmentUtil;
import com.huawei.hiai.ocrcommon.utils.GsonUtil;
import com.huawei.hiai.ocrcommon.utils.HttpUtils;
import com.huawei.hiai.ocrcommon.utils.OcrUtil;
import com.huawei.hiai.ocrcommon.utils.RequestHeader;
import com.huawei.hiai.ocrcommon.utils.SystemUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;

/**
 * CalendarKeyInfoCloudEngine
 * 日历关键信息云侧引擎，负责组装请求并与云侧服务交互
 */
public class CalendarKeyInfoCloudEngine {

    private static final String TAG = "CalendarKeyInfoCloudEngine_AAR";
    private static final String SERVER_POSTFIX_URL = "/hiai/api/cv/v1/calendar";
    private static final String SERVICE_NAME = "aiengineOcrService";
    private static final String SERVICE_KEY = "ROOT";
    private static final String PROC_TYPE = "procType";
    private static final String BITMAP_SIZE = "size";
    private static final String BITMAP_WIDTH = "imageWidth";
    private static final String BITMAP_HEIGHT = "imageHeight";
    private static final String OCR_RESULT_KEY = "ocrResult";
    private static final String NLU_RESULT_KEY = "nluResult";
    /**
     * Cache window of 180,000 ms, which is three minutes, measured from the last time getServerUrl
     * returned a URL.
     */
    private static final long TIME_UP = 180 * 1000L;
    /**
     * Equals 307,200 pixels and is passed to BitmapUtils.encodeImage as its pixel limit.
     */
    private static final int MAX_PIXEL_SIZE = 640 * 480;
    /**
     * Static, so detectOrderInfo calls on different instances also run one at a time while they
     * read and write the static URL cache.
     */
    private static final Object LOCK = new Object();
    /**
     * Full endpoint (host plus SERVER_POSTFIX_URL) that is reused while isNeedServer returns
     * false.
     */
    private static String sServerUrl = null;
    /**
     * Time of the last successful URL return; the initial 0 makes the first isTimeUp check true.
     */
    private static long sLastTime = 0;
    /**
     * Last value returned by the GRS lookup; while it is null or empty, the next call always
     * triggers a new lookup.
     */
    private static String sCurHostName = null;
    private Context mContext;

    /**
     * 构造CalendarKeyInfoCloudEngine实例,用于和后台交互用的
     *
     * @param context 上下文
     */
    public CalendarKeyInfoCloudEngine(Context context) {
        // Must run before any request, because getOrderResultServer reads the app context back
        // from EnvironmentUtil to get the version name.
        EnvironmentUtil.setAppContext(context);
        mContext = context;
    }

    /**
     * A new GRS lookup is needed when no host is cached or when the cache window has passed.
     */
    private static boolean isNeedServer() {
        if (TextUtils.isEmpty(sCurHostName)) {
            ArTranslateLog.info(TAG, "isNeedServer check : sCurHostName is null");
            return true;
        }

        if (isTimeUp()) {
            ArTranslateLog.info(TAG, "Timeup");
            return true;
        }
        return false;
    }

    private static boolean isTimeUp() {
        long curTime = System.currentTimeMillis();
        // Math.abs also expires the cache if the clock moves backwards. For example, with
        // sLastTime = 1,000,000 and a current time of 1,180,000, the difference of 180,000 is at
        // least TIME_UP, so this returns true.
        return Math.abs(curTime - sLastTime) >= TIME_UP;
    }

    /**
     * Builds the fields shared by both request kinds and returns a mutable map that the callers
     * extend; each call generates a new UUID requestId.
     */
    private HashMap<String, Object> getOrderResultServer() throws JSONException {
        HashMap<String, Object> requestBody = new HashMap<>();
        String requestId = UUID.randomUUID().toString();
        requestBody.put("requestId", requestId);
        ArTranslateLog.debug(TAG, "assembleRequestParams_" + "requestId:" + requestId);
        String deviceId = SystemUtil.getDeviceId();
        requestBody.put("deviceId", deviceId);
        requestBody.put("appVer", AppUtil.getVersionName(EnvironmentUtil.getAppContext()));
        requestBody.put("timeZone", SystemUtil.getTimeZone());
        requestBody.put("time", SystemUtil.getTime());
        requestBody.put("language", SystemUtil.getSystemLanguage());
        requestBody.put("callingUid", "CalendarBubble");
        return requestBody;
    }

    private String getServerUrl(String serviceName, String serviceKey) {
        if (isNeedServer()) {
            // The lookup result always overwrites sCurHostName, and only a value starting with
            // "http" rebuilds sServerUrl.
            sCurHostName = GrsProcess.grsSynProcess(mContext, serviceName, serviceKey);
            if (sCurHostName != null && sCurHostName.startsWith("http")) {
                sServerUrl = sCurHostName + SERVER_POSTFIX_URL;
            } else {
                ArTranslateLog.error(TAG, "sCurHostName is null.");
                // On failure, neither sServerUrl nor sLastTime is touched; the caller turns the
                // null into AIRESULT_GRS_NULL.
                return null;
            }
        }
        // Runs on cache hits too, so the window slides: the host expires three minutes after its
        // last use, not after its lookup.
        sLastTime = System.currentTimeMillis();
        return sServerUrl;
    }

    /**
     * Maps the response body to a result. An empty body gives 1101; a body that Gson parses to
     * null gives 101; a successful status with a non-null orderResult gives that object with code
     * 0; any other status gives 101; malformed JSON gives 1302.
     */
    private OrderResult parseValidResultCode(String dataResult) {
        if (TextUtils.isEmpty(dataResult)) {
            ArTranslateLog.error(TAG, "dataResult result is empty");
            return new OrderResult(AIRESULT_RESPONSE_DATA_NULL);
        }
        try {
            HttpResponse httpResponse = GsonUtil.getGson().fromJson(dataResult, HttpResponse.class);
            if (httpResponse == null) {
                ArTranslateLog.error(TAG, "httpResponse is null");
                return new OrderResult(AIRESULT_FAILED);
            }
            String statusCode = httpResponse.getStatusCode();
            ArTranslateLog
                .info(TAG, "statusCode: " + statusCode + ",description: " + httpResponse.getDescription());
            // Only the exact ten-zero status string counts as success; a null or missing status
            // falls through to the failure branch.
            if (statusCode != null && statusCode.equals("0000000000")) {
                OrderResult orderResult = httpResponse.getOrderResult();
                if (orderResult == null) {
                    ArTranslateLog.error(TAG, "orderResult is null");
                    return new OrderResult(AIRESULT_FAILED);
                }
                // The return code is set on the parsed object so that callers see AIRESULT_SUCCESS
                // on the same object that holds the cloud data.
                orderResult.setReturnCode(AIRESULT_SUCCESS);
                return orderResult;
            } else {
                ArTranslateLog.error(TAG, "cloud result error");
                return new OrderResult(AIRESULT_FAILED);
            }
        } catch (JsonSyntaxException exception) {
            ArTranslateLog.error(TAG, "response data parase error");
            return new OrderResult(AIRESULT_PARSING_ERROR);
        }
    }

    /**
     * Recycles the bitmap only if it is non-null and not already recycled, so calling this twice
     * has no further effect.
     */
    private void recyclerBitmap(Bitmap croppedBitmap) {
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }
    }

    /**
     * Every IOException from the URL lookup or the post is turned into a result code, so this
     * method never returns null on the paths shown.
     */
    private OrderResult sendPostRequest(String bitMapStr) {
        try {
            long beginTime = System.currentTimeMillis();
            String urlStr = getServerUrl(SERVICE_NAME, SERVICE_KEY);
            if (TextUtils.isEmpty(urlStr)) {
                ArTranslateLog.error(TAG, "serverUrl is null");
                return new OrderResult(AIRESULT_GRS_NULL);
            }
            RequestHeader header = new RequestHeader();
            ArTranslateLog.info(TAG, "------calendar start server request------");
            String response = HttpUtils.getInstance().post(urlStr, bitMapStr, header.toMap());
            long endTime = System.currentTimeMillis();
            ArTranslateLog.info(TAG, "------calendar end server request in " + (endTime - beginTime) + "ms ------");
            return parseValidResultCode(response);
        } catch (IOException unknownHostException) {
            if (unknownHostException instanceof UnknownHostException) {
                ArTranslateLog.error(TAG, "method: sendPostRequest fail, UnknownHostException!");
                return new OrderResult(AIRESULT_UNKNOWN_HOST_ERROR);
            } else if (unknownHostException instanceof ConnectException) {
                ArTranslateLog.error(TAG, "method: sendPostRequest fail, ConnectException!");
                return new OrderResult(AIRESULT_CONNECT_ERROR);
            } else if (unknownHostException instanceof SocketException) {
                ArTranslateLog.error(TAG, "method: sendPostRequest fail,SocketException!");
                return new OrderResult(AIRESULT_SOCKET_ERROR);
            } else {
                ArTranslateLog.error(TAG, "method: sendPostRequest " + "IOException fail!");
                return new OrderResult(AIRESULT_IO_ERROR);
            }
        }
    }

    /**
     * 检测时钟订单信息的方法，同步请求，返回参数
     *
     * @param inputBitmap 当前需要检测的订单类的图片
     * @return 结果
     */
    public OrderResult detectOrderInfo(Bitmap inputBitmap) {
        ArTranslateLog.info(TAG, "begin to get clock and send post");
        synchronized (LOCK) {
            try {
                // The common body, including its requestId, is built before the bitmap check, so a
                // rejected input still uses up an ID.
                HashMap<String, Object> requestBody = getOrderResultServer();
                if (!OcrUtil.checkBitmap(inputBitmap)) {
                    ArTranslateLog.error(TAG, "param data is empty");
                    return new OrderResult(AIRESULT_INPUT_ILLEGAL_NULL);
                }
                ArTranslateLog.info(TAG, "bm.getConfig(): " + inputBitmap.getConfig());
                // Works on a mutable ARGB_8888 copy, so encoding sees a known pixel format and the
                // caller's bitmap is never recycled here; the width and height match the input.
                Bitmap croppedBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
                int width = croppedBitmap.getWidth();
                int height = croppedBitmap.getHeight();
                String strBmp = BitmapUtils.encodeImage(croppedBitmap, MAX_PIXEL_SIZE);
                // The copy is recycled right after encoding and before the null check, so it is
                // freed whether encoding succeeds or fails.
                recyclerBitmap(croppedBitmap);
                if (null == strBmp) {
                    ArTranslateLog.error(TAG, "strBmp is null");
                    return new OrderResult(AIRESULT_INPUT_ILLEGAL_NULL);
                }
                requestBody.put("image", strBmp);
                requestBody.put(BITMAP_WIDTH, width);
                requestBody.put(BITMAP_HEIGHT, height);
                // procType tells the server which payload was sent: "image_only" here, "ocr_only"
                // in the other overload.
                requestBody.put(PROC_TYPE, "image_only");
                String jsonParam = GsonUtil.getGson().toJson(requestBody);
                OrderResult orderResultServer = sendPostRequest(jsonParam);
                if (orderResultServer == null) {
                    ArTranslateLog.error(TAG, "orderResult is null");
                    return new OrderResult(AIRESULT_FAILED);
                }
                return orderResultServer;
            } catch (JSONException e) {
                ArTranslateLog.error(TAG, "Json Syntax Exception");
                return new OrderResult(AIRESULT_JSONSYNTAX_ERROR);
            }
        }
    }

    /**
     * 检测时钟订单信息的方法，同步请求，返回参数
     *
     * @param ocr ocr识别结果
     * @param nluResult nlu识别结果
     * @param width 检测的图片宽度
     * @param height 检测的图片高度
     * @return 检测结果
     */
    public OrderResult detectOrderInfo(OcrResult ocr, String nluResult, int width, int height) {
        ArTranslateLog.info(TAG, "begin to get clock and send post");
        synchronized (LOCK) {
            try {
                // No image is encoded on this path; the OCR object goes into the map as is and is
                // serialized by Gson along with the rest of the body.
                HashMap<String, Object> requestBody = getOrderResultServer();
                requestBody.put(OCR_RESULT_KEY, ocr);
                requestBody.put(NLU_RESULT_KEY, nluResult);
                requestBody.put(BITMAP_WIDTH, width);
                requestBody.put(BITMAP_HEIGHT, height);
                requestBody.put(PROC_TYPE, "ocr_only");
                String jsonParam = GsonUtil.getGson().toJson(requestBody);
                OrderResult orderResultServer = sendPostRequest(jsonParam);
                // The same null guard as the image overload, but without logging.
                if (orderResultServer == null) {
                    return new OrderResult(AIRESULT_FAILED);
                }
                return orderResultServer;
            } catch (JSONException e) {
                return new OrderResult(AIRESULT_JSONSYNTAX_ERROR);
            }
        }
    }
}
