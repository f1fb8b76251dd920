/*
 * Sends a bitmap to a cloud clothing-detection service and turns the JSON reply into
 * MultiClothingDetectResult objects. multiClothingDetectCloud drives the flow: getServerUrl
 * resolves and caches the host through GrsProcess, getPostMessage converts the image to ARGB_8888,
 * builds the request body and validates the reply, and parseMultiClothingDetectResults maps each
 * detection's first rectangle back to image coordinates. The factor compressSize is written while
 * the body is built and read while parsing, so a request must be sent before its reply is parsed.
 * Host name, URL and last-use time are instance state reused across calls.
 */
package com.huawei.hiai;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.hiai.ocrcommon.grs.GrsProcess;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.ocrcommon.utils.EnvironmentUtil;
import com.huawei.hiai.ocrcommon.utils.HttpUtils;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi clothing detector
 */
public class MultiClothingCloudDetector {
    private static final String TAG = "MultiClothingCloudDetector";

    /**
     * Passed to addImageContentToBody as its size argument, 500 × 1024 = 512,000.
     */
    private static final int MAX_SIZE = 500 * 1024;

    // 四舍五入用
    private static final float HALF_SCALE = 0.5F;

    private static final String SERVER_PREFIX_URL = "https://";

    private static final String SERVER_POSTFIX_URL = "/hiai/api/cv/v1/";

    private static final String SERVER_URL_TAIL = "multiclothingdetect";

    // 多服装结果集
    private static final String MULTICLOTHING_RESULT_LABEL = "multiClothingDetectResults";

    /**
     * 180,000 ms is three minutes; once this much time separates now from mLastTime, getServerUrl
     * resolves the host again.
     */
    private static final long TIME_UP = 180000L;

    private static final String INVALID_STRING = "";

    private static final String SERVICE_NAME = "aiengineLabeldetect";

    private static final String SERVICE_KEY = "ROOT";

    private Context mContext;

    private String mServerUrl;

    private String mCurHostName;

    /**
     * Factor returned by addImageContentToBody for the last request; parsing divides returned
     * coordinates by it, and the starting 1.0 leaves coordinates unchanged.
     */
    private float compressSize = 1.0f;

    /**
     * Set once initConnection has resolved the host, after which initConnection returns at once.
     */
    private volatile boolean isNetworkConnected = false;


    /**
     * Time of the last successful getServerUrl; because it starts at 0, isTimeUp is true on the
     * first call, so the first detection re-resolves the host even after initConnection.
     */
    private long mLastTime;

    public MultiClothingCloudDetector(Context context){
        EnvironmentUtil.setAppContext(context);
        this.mContext = context;
    }

    /**
     * Init grs connection
     */
    public void initConnection() {
        if (isNetworkConnected) {
            return;
        }
        EnvironmentUtil.setAppContext(mContext);
        mCurHostName = GrsProcess.grsSynProcess(mContext, SERVICE_NAME, SERVICE_KEY);
        isNetworkConnected = true;
    }

    /**
     * multiMlothing detect by cloud
     *
     * @param bitmap bitmap of image
     * @param results multiClothingDetectResults
     * @return error code
     */
    public int multiClothingDetectCloud(Bitmap bitmap, List<MultiClothingDetectResult> results) {
        // Codes returned here: 200 for a null bitmap, -1 when no server URL is available, 101 when
        // the request or its validation fails, 0 otherwise; results is only appended to on the 0
        // path.
        if (bitmap == null) {
            ArTranslateLog.error(TAG, "input param is null");
            return 200;
        }

        // grs获取地址
        String serverUrl = getServerUrl(SERVICE_NAME, SERVICE_KEY);
        if (TextUtils.isEmpty(serverUrl)) {
            ArTranslateLog.error(TAG, "serverUrl is null");
            return -1;
        }

        String response = getPostMessage(bitmap, serverUrl);
        if (TextUtils.isEmpty(response)) {
            ArTranslateLog.error(TAG, "invalid response");
            return 101;
        }
        //解析结果
        parseMultiClothingDetectResults(response, results);
        // 0 is returned even when parsing failed or found nothing, since parse errors are only
        // logged.
        return 0;
    }

    /**
     * Parse clothing detection results
     *
     * @param cloudResult cloudResult
     * @param multiClothingDetectResults multiClothingDetectResults
     * @return multiClothingDetectResults List of Results
     */
    public List<MultiClothingDetectResult> parseMultiClothingDetectResults(String cloudResult,
            List<MultiClothingDetectResult> multiClothingDetectResults) {
        // Appends to the caller's list instead of replacing it and returns that same list.
        // getJSONArray, getJSONObject and getInt throw JSONException when a key is missing or has
        // the wrong type; the catch then ends the loop, and entries added before the bad one stay
        // in the list.
        try {
            if (TextUtils.isEmpty(cloudResult) || (multiClothingDetectResults == null)) {
                ArTranslateLog.error(TAG, "invalid cloudResult data");
                return multiClothingDetectResults;
            }
            JSONObject response = new JSONObject(cloudResult);
            //多服装候选框结果
            JSONArray multiClothingDetectResultsArray = response.getJSONArray(MULTICLOTHING_RESULT_LABEL);
            if (multiClothingDetectResultsArray == null) {
                ArTranslateLog.error(TAG, "invalid cloudResult data");
                return multiClothingDetectResults;
            }
            int multiClothingSize = multiClothingDetectResultsArray.length();
            for (int index = 0; index < multiClothingSize; index++) {
                JSONObject multiClothingDetectResultJson = multiClothingDetectResultsArray.getJSONObject(index);
                if (multiClothingDetectResultJson == null) {
                    ArTranslateLog.info(TAG, "invalid multiClothingDetectResultJson");
                    continue;
                }
                JSONArray objectRectArray = multiClothingDetectResultJson.getJSONArray("objectRects");
                // A detection with an empty rectangle array is skipped; otherwise only its first
                // rectangle is read.
                if ((objectRectArray == null) || (objectRectArray.length() <= 0)) {
                    continue;
                }
                JSONObject jsonObjectRect = objectRectArray.getJSONObject(0);
                if (jsonObjectRect == null) {
                    ArTranslateLog.info(TAG, "invalid jsonObjectRect");
                    continue;
                }
                Rect regionObject = new Rect();
                // Dividing by compressSize, adding 0.5 and truncating rounds to nearest: with
                // compressSize 0.7 and left 101, 101 / 0.7 = 144.29, plus 0.5 is 144.79, stored as
                // 144.
                regionObject.left = (int) (jsonObjectRect.getInt("left") / compressSize + HALF_SCALE);
                regionObject.top = (int) (jsonObjectRect.getInt("top") / compressSize + HALF_SCALE);
                regionObject.right = (int) (jsonObjectRect.getInt("right") / compressSize + HALF_SCALE);
                regionObject.bottom = (int) (jsonObjectRect.getInt("bottom") / compressSize + HALF_SCALE);

                // 计算得出每一个多类别对应的评分和种类，并放入对应的集合中
                int mainCategory = multiClothingDetectResultJson.getInt("mainCategory");
                int clothingCategory = multiClothingDetectResultJson.getInt("clothingCategory");
                float categoryProbability = (float) multiClothingDetectResultJson.getDouble("categoryProbability");
                int labelId = multiClothingDetectResultJson.getInt("labelId");
                MultiClothingDetectResult multiClothingDetectResult = new MultiClothingDetectResult(mainCategory,
                        clothingCategory, categoryProbability, labelId, regionObject);
                multiClothingDetectResults.add(multiClothingDetectResult);
            }
            ArTranslateLog.info(TAG, "multiClothingDetectResults size:" + multiClothingDetectResults.size());
        } catch (JSONException jsonException) {
            ArTranslateLog.error(TAG, "response JSONException exception");
        }
        return multiClothingDetectResults;
    }

    private boolean isNeedServer() {
        if (TextUtils.isEmpty(mCurHostName)) {
            ArTranslateLog.info(TAG, "isNeedServer check : sCurHostName is null");
            return true;
        }
        if (isTimeUp()) {
            ArTranslateLog.info(TAG, "Timeup");
            return true;
        }
        return false;
    }

    private boolean isTimeUp() {
        long curTime = System.currentTimeMillis();
        // Math.abs makes a clock set back by three minutes or more count as expired too.
        return (Math.abs(curTime - mLastTime) >= TIME_UP);
    }

    /**
     * Returns the cached mServerUrl unless isNeedServer asks for a lookup. A looked-up host must
     * start with "http"; otherwise an empty string is returned and mLastTime keeps its old value.
     */
    private String getServerUrl(String serviceName, String serviceKey) {
        if (isNeedServer()) {
            mCurHostName = GrsProcess.grsSynProcess(mContext, serviceName, serviceKey);
            if ((mCurHostName == null) || !mCurHostName.startsWith("http")) {
                ArTranslateLog.error(TAG, "sCurHostName is null.");
                return INVALID_STRING;
            }
            mServerUrl = mCurHostName + SERVER_POSTFIX_URL + SERVER_URL_TAIL;
        }
        // Each successful call resets the timer, so the host is only re-resolved after three
        // minutes without a call.
        mLastTime = System.currentTimeMillis();
        return mServerUrl;
    }

    private String getPostMessage(Bitmap bitmap, String serverUrl) {
        JsonObject bodyObject = new JsonObject();
        String requestId = UUID.randomUUID().toString();
        // The body comes from HttpUtils's request template keyed by a fresh UUID, which
        // checkValidResult later requires the reply to echo.
        bodyObject = HttpUtils.getInstance().assembleRequestParams(requestId);

        Bitmap bmpToDetect = null;
        // A bitmap in any other config is copied into a mutable ARGB_8888 bitmap and the copy is
        // sent; if copying fails, an empty string is returned.
        boolean isNeedConfig = !Bitmap.Config.ARGB_8888.equals(bitmap.getConfig());
        if (isNeedConfig) {
            ArTranslateLog.info(TAG, "not ARGB_8888, need to configure");
            bmpToDetect = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (bmpToDetect == null) {
                ArTranslateLog.error(TAG, "configured bitmap is null");
                return INVALID_STRING;
            }
        }

        if (isNeedConfig) {
            bitmap = bmpToDetect;
        }
        ArTranslateLog.info(TAG, "bmpToDetect bitmap: Height:" + bitmap.getHeight() + "Width:" + bitmap.getWidth());
        // Must run before parsing, because parseMultiClothingDetectResults divides coordinates by
        // the factor stored here.
        compressSize = HttpUtils.getInstance().addImageContentToBody(bodyObject, bitmap, MAX_SIZE);
        bodyObject.addProperty("callingUid", "Ixbeto");
        String response = sendPostRequest(bodyObject.toString(), serverUrl);
        // A rejected reply is returned as empty, which makes the caller return 101.
        if (!checkValidResult(response, requestId)) {
            ArTranslateLog.error(TAG, "checkValidResult failed.");
            return INVALID_STRING;
        }
        ArTranslateLog.debug(TAG, "checkValidResult true.");
        return response;
    }

    private String sendPostRequest(String message, String serverUrl) {
        ArTranslateLog.info(TAG, "------" + "clothingDetect" + " start server request-----");
        long start = System.currentTimeMillis();
        String response = HttpUtils.getInstance().syncPostRequest(serverUrl, message);
        ArTranslateLog.info(TAG,
                "------" + "clothingDetect" + " end server request in " + (System.currentTimeMillis() - start)
                        + "ms ------");
        return response;
    }

    /**
     * Returns the installed versionName of packageName, or an empty string when the name is empty,
     * PackageManager or PackageInfo is null, or the package is not found.
     */
    private String getVersionName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            ArTranslateLog.error(TAG, "packageName is empty");
            return INVALID_STRING;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                ArTranslateLog.error(TAG, "get PackageManager failed");
                return INVALID_STRING;
            }
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                ArTranslateLog.error(TAG, "packageInfo is null");
                return INVALID_STRING;
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            ArTranslateLog.error(TAG, "getVersionName getPackageInfo failed packageName: " + packageName);
            return INVALID_STRING;
        }
    }

    /**
     * Accepts a reply only if it parses as JSON, echoes requestId and has statusCode equal to the
     * string "0000000000". A missing requestId, statusCode or description makes getString throw,
     * which yields false.
     */
    private boolean checkValidResult(String response, String requestId) {
        try {
            if ((response == null) || TextUtils.isEmpty(response)) {
                ArTranslateLog.error(TAG, "error:result null,response is null");
                return false;
            }
            JSONObject jsonObject = new JSONObject(response);
            String resRequestId = jsonObject.getString("requestId");
            String statusCode = jsonObject.getString("statusCode");
            String description = jsonObject.getString("description");
            ArTranslateLog.debug(TAG,
                    "checkValidResult function: resRequestId=" + resRequestId + ", requestId=" + requestId
                            + ", statusCode=" + statusCode + ", description=" + description);
            if (requestId.equals(resRequestId) && "0000000000".equals(statusCode)) {
                return true;
            } else {
                ArTranslateLog.error(TAG, "response: error , description: " + description);
                return false;
            }
        } catch (JSONException jsonException) {
            ArTranslateLog.error(TAG, "checkValidResult JSONException.");
        }
        return false;
    }

    /**
     * Scales both sides by sqrt(maxSize / byteCount) so the pixel byte count falls to about
     * maxSize: a 1,000,000-byte bitmap with maxSize 512,000 gets sqrt(0.512) ≈ 0.716. It also
     * overwrites compressSize.
     */
    private Optional<Bitmap> resizeBitmap(Bitmap sourceBitmap, int maxSize) {
        if (sourceBitmap == null) {
            ArTranslateLog.error(TAG, "bitmap is null");
            return Optional.empty();
        }
        int bitmapSize = sourceBitmap.getByteCount();
        if (bitmapSize <= 0) {
            ArTranslateLog.error(TAG, "bitmap is empty");
            return Optional.empty();
        }
        compressSize = (float) Math.sqrt(maxSize / (float) bitmapSize);
        ArTranslateLog.info(TAG, "compressSize = " + compressSize);
        Matrix matrix = new Matrix();
        matrix.postScale(compressSize, compressSize);
        return Optional.ofNullable(
                Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true));
    }
}
