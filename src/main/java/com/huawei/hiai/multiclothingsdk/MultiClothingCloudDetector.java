/*
 * Sends an image to a cloud clothing detector and turns the JSON reply into
 * MultiClothingDetectResult objects. initConnection resolves the service host once through
 * CloudStrategyManager. multiClothingDetectCloud then builds a JSON body with request metadata and
 * the encoded image, downscaling images over MAX_SIZE bytes, and posts it. The reply is accepted
 * only when its requestId and statusCode match, and its rectangles are then mapped back into the
 * caller's pixels. The scale used when encoding is kept in compressSize and read by the parser, so
 * parsing must follow the request that produced the reply.
 */
package com.huawei.hiai.multiclothingsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.hiai.cloudpdk.cloudstrategy.CloudStrategyManager;
import com.huawei.hiai.cloudpdk.utils.PdkLog;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.common.BitmapUtils;

import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiClothingCloudDetector extends CloudAccessBase {

    private static final String TAG = "MultiClothingCloudDetector";

    private static final float HALF_SCALE = 0.5f;

    /**
     * Budget for the raw bitmap as reported by getByteCount, not for the encoded size: 512,000
     * bytes, roughly a 358 by 358 ARGB_8888 image.
     */
    private static final int MAX_SIZE = 512 * 1000;

    private static final String SERVICE_NAME = "aiengineLabeldetect";

    private static final String SERVICE_KEY = "ROOT";

    private static final String SERVER_PREFIX_URL = "https://";

    private static final String SERVER_POSTFIX_URL = "/hiai/api/cv/v1/";

    private static final String SERVER_URL_TAIL = "multiclothingdetect";

    private static final String MULTICLOTHING_RESULT_LABEL = "multiClothingDetectResults";

    private static final String INVALID_STRING = "";

    private String mAppVer;

    /**
     * Linear scale of the image sent most recently; 1.0 means it was sent unscaled. Parsed
     * coordinates are divided by this value to map them back to the input bitmap.
     */
    private float compressSize = 1.0f;

    private String mCurHostName;

    private String mServerUrl;

    /**
     * Volatile so that other threads see the flag once it is set. It becomes true after one host
     * lookup, whatever that lookup returned.
     */
    private volatile boolean isNetworkConnected = false;

    /**
     * constructor of MultiClothingCloudDetector
     *
     * @param context context
     */
    public MultiClothingCloudDetector(Context context) {
        this.mContext = context;
    }

    /**
     * init connection
     */
    public void initConnection() {
        if (!isNetworkConnected) {
            String countryCode = CloudStrategyManager.getInstance().grsGetCountryCode(mContext);
            // A null host still sets the flag. sendPostRequest then returns an empty string, which
            // multiClothingDetectCloud reports as 101.
            mCurHostName = CloudStrategyManager.getInstance().grsSyncProcess(mContext, countryCode,
                    SERVICE_NAME, SERVICE_KEY);
            isNetworkConnected = true;
        }
    }

    /**
     * detect method
     *
     * @param image     visionImage
     * @param resultSet detection results
     * @return int error code
     */
    public int multiClothingDetectCloud(VisionImage image, List<MultiClothingDetectResult> resultSet) {
        // Returns 200 when the image or its bitmap is missing and 101 when the reply is empty or
        // fails validation. Otherwise it returns 0, including when parsing adds no results.
        if (image == null || image.getBitmap() == null) {
            PdkLog.e(TAG, "input param is null");
            return 200;
        }

        if (!isNetworkConnected) {
            PdkLog.i(TAG, "connection not inited");
            initConnection();
        }
        String responseBody = getPostMessage(image.getBitmap());
        if (TextUtils.isEmpty(responseBody)) {
            PdkLog.e(TAG, "invalid response");
            return 101;
        }
        // Results are appended to the caller's list, and anything already in the list stays there.
        parseMultiClothingDetectResults(responseBody, resultSet);
        return 0;
    }

    /**
     * detection result json data parsing
     *
     * @param cloudData     string data
     * @param resultSet     detection results
     * @return List<MultiClothingDetectResult> detection results
     */
    public List<MultiClothingDetectResult> parseMultiClothingDetectResults(String cloudData,
                                                                           List<MultiClothingDetectResult> resultSet) {
        try {
            // Empty data or a null list returns the list exactly as given.
            if (TextUtils.isEmpty(cloudData) || resultSet == null) {
                PdkLog.e(TAG, "invalid cloudResult data");
                return resultSet;
            }
            JSONObject rspBodyJson = new JSONObject(cloudData);
            // If the results key is missing, getJSONArray throws JSONException; the catch below
            // then returns the list unchanged.
            JSONArray multiClothingDetectResultArr = rspBodyJson.getJSONArray(MULTICLOTHING_RESULT_LABEL);
            if (multiClothingDetectResultArr == null) {
                PdkLog.e(TAG, "invalid cloudResult data");
                return resultSet;
            }
            int resultSize = multiClothingDetectResultArr.length();
            // A missing field inside any element throws and ends the whole loop through the catch.
            // Results added before that element are kept and the rest are dropped.
            for (int i = 0; i < resultSize; i++) {
                JSONObject multiClothingDetectResultJson = multiClothingDetectResultArr.getJSONObject(i);
                if (multiClothingDetectResultJson == null) {
                    PdkLog.i(TAG, "invalid multiClothingDetectResultJson");
                    continue;
                }
                JSONArray objectRectArr = multiClothingDetectResultJson.getJSONArray("objectRects");
                // Elements without rectangles are skipped, and each remaining element contributes
                // only its first rectangle.
                if (objectRectArr == null || objectRectArr.length() <= 0) {
                    continue;
                }
                JSONObject jsonObjectRect = objectRectArr.getJSONObject(0);
                if (jsonObjectRect == null) {
                    PdkLog.i(TAG, "invalid jsonObjectRect");
                    continue;
                }
                Rect objectRect = new Rect();
                // Maps the coordinate back to the input bitmap and rounds. With compressSize
                // 0.3578, a left of 100 gives 100 / 0.3578 + 0.5 ≈ 280.0, which truncates to 280.
                // Adding 0.5 before the int cast rounds to nearest only for non-negative values.
                objectRect.left = (int) (jsonObjectRect.getInt("left") / this.compressSize + HALF_SCALE);
                objectRect.top = (int) (jsonObjectRect.getInt("top") / this.compressSize + HALF_SCALE);
                objectRect.right = (int) (jsonObjectRect.getInt("right") / this.compressSize + HALF_SCALE);
                objectRect.bottom = (int) (jsonObjectRect.getInt("bottom") / this.compressSize + HALF_SCALE);
                int mainCategory = multiClothingDetectResultJson.getInt("mainCategory");
                int clothingCategory = multiClothingDetectResultJson.getInt("clothingCategory");
                float categoryPossibility = (float) multiClothingDetectResultJson.getDouble(
                        "categoryProbability");
                int objectId = multiClothingDetectResultJson.getInt("labelId");
                resultSet.add(new MultiClothingDetectResult(mainCategory, clothingCategory, categoryPossibility,
                        objectId, objectRect));
            }
            PdkLog.i(TAG, "multiClothingDetectResults size:" + resultSet.size());
            return resultSet;
        } catch (JSONException e) {
            PdkLog.e(TAG, "response JSONException exception");
            return resultSet;
        }
    }

    private String getPostMessage(Bitmap bitmap) {
        JsonObject postBody = new JsonObject();
        // Because getRequestId is cached, the ID sent here equals the one checkValidResult
        // compares the reply against below.
        postBody.addProperty("requestId", getRequestId());
        postBody.addProperty("deviceId", getDeviceId());
        postBody.addProperty("appVer", getAppVer());
        postBody.addProperty("callingUid", "Ixbeto");
        postBody.addProperty("timeZone", getTimeZone());
        postBody.addProperty("time", getTime());
        postBody.addProperty("language", getLanguage());

        // Bitmaps in any other config are copied to ARGB_8888 before encoding, and a failed copy
        // aborts with an empty string.
        boolean isNeedConfigureBmp = !Bitmap.Config.ARGB_8888.equals(bitmap.getConfig());
        Bitmap configureBmp = null;
        if (isNeedConfigureBmp) {
            PdkLog.i(TAG, "not ARGB_8888, need to configure");
            configureBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (configureBmp == null) {
                PdkLog.e(TAG, "configured bitmap is null");
                return INVALID_STRING;
            }
        }

        // Encoding may downscale the image and updates compressSize either way.
        addImageContentToBody(postBody, isNeedConfigureBmp ? configureBmp : bitmap);

        String respData = sendPostRequest(postBody.toString());
        PdkLog.i(TAG, "send request id is " + getRequestId() + ", app version is " + getAppVer());
        // Only the converted copy is recycled. recyclerBitmap ignores null when no copy was made,
        // and the caller's bitmap is left alone.
        recyclerBitmap(configureBmp);
        boolean isValid = checkValidResult(respData, getRequestId());
        if (!isValid) {
            PdkLog.e(TAG, "checkValidResult failed.");
            return INVALID_STRING;
        }
        PdkLog.d(TAG, "checkValidResult true.");
        return respData;
    }

    /**
     * A null or empty version name counts as unset, so a failed lookup is retried on the next call
     * instead of being cached.
     */
    private String getAppVer() {
        if (TextUtils.isEmpty(mAppVer)) {
            mAppVer = getVersionName(mContext);
        }
        return mAppVer;
    }

    private String getVersionName(Context context) {
        if (context == null) {
            PdkLog.e(TAG, "context is null");
            return INVALID_STRING;
        }
        return getVersionName(context, context.getPackageName());
    }

    private String getVersionName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            PdkLog.e(TAG, "packageName is empty");
            return INVALID_STRING;
        }
        try {
            PackageManager manager = context.getPackageManager();
            if (manager == null) {
                PdkLog.e(TAG, "get PackageManager failed");
                return INVALID_STRING;
            }
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            if (info == null) {
                PdkLog.e(TAG, "packageInfo is null");
                return INVALID_STRING;
            }
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            PdkLog.e(TAG, "getVersionName getPackageInfo failed packageName: " + packageName);
            return INVALID_STRING;
        }
    }

    /**
     * Returns true only when requestId, statusCode and description are all present, the ID equals
     * rspId, and statusCode equals the literal exactly. A missing key makes getString throw, and
     * the catch returns false.
     */
    private boolean checkValidResult(String result, String rspId) {
        try {
            if (result == null || TextUtils.isEmpty(result)) {
                PdkLog.e(TAG, "error:" + "result null," + "response is null");
                return false;
            }
            JSONObject jsonTotal = new JSONObject(result);
            String responseId = jsonTotal.getString("requestId");
            String statusCode = jsonTotal.getString("statusCode");
            String description = jsonTotal.getString("description");
            PdkLog.d(TAG, "checkValidResult function: " + "resRequestId=" + responseId + ", requestId=" + rspId + ","
                    + " statusCode=" + statusCode + ", description=" + description);
            if (rspId.equals(responseId) && "0000000000".equals(statusCode)) {
                return true;
            } else {
                PdkLog.e(TAG, "response: error , description: " + description);
                return false;
            }

        } catch (JSONException e) {
            PdkLog.e(TAG, "checkValidResult JSONException.");
            return false;
        }
    }

    private void addImageContentToBody(JsonObject bodyMsg, Bitmap bitmap) {
        // A null or recycled bitmap is sent as an empty image field.
        if (bitmap == null || bitmap.isRecycled()) {
            bodyMsg.addProperty("image", INVALID_STRING);
            return;
        }
        int byteCount = bitmap.getByteCount();
        Bitmap resizeBitmap = null;
        boolean needResize = false;
        // Example: a 1000 by 1000 ARGB_8888 bitmap is 4,000,000 bytes, which is over the budget,
        // so it is downscaled before encoding.
        if (byteCount > MAX_SIZE) {
            PdkLog.i(TAG, "image need to be compressed");
            resizeBitmap = resizeBitmap(bitmap, MAX_SIZE).orElse(null);
            needResize = true;
        }
        String encodeImage;
        if (needResize) {
            encodeImage = BitmapUtils.encodeImage(resizeBitmap);
            // The resized copy is recycled once it has been encoded; the bitmap passed in is not.
            recyclerBitmap(resizeBitmap);
        } else {
            // the image is sent unscaled, so result rects need no rescaling
            this.compressSize = 1.0f;
            encodeImage = BitmapUtils.encodeImage(bitmap);
        }
        bodyMsg.addProperty("image", encodeImage);
    }

    private String sendPostRequest(String uploadRequest) {
        if (this.mCurHostName == null) {
            PdkLog.e(TAG, "invalid hostName");
            return INVALID_STRING;
        }
        if (!this.mCurHostName.startsWith("http")) {
            this.mServerUrl = SERVER_PREFIX_URL + this.mCurHostName + SERVER_POSTFIX_URL;
        } else {
            this.mServerUrl = this.mCurHostName + SERVER_POSTFIX_URL;
        }
        PdkLog.i(TAG, "------clothingDetect start server request-----");
        long startTime = System.currentTimeMillis();
        // mServerUrl is rebuilt from the current host on every call, and the final URL is that
        // base plus multiclothingdetect.
        String resData = this.syncPostRequest(this.mServerUrl.concat(SERVER_URL_TAIL), uploadRequest);
        long endTime = System.currentTimeMillis();
        PdkLog.i(TAG, "------clothingDetect end server request in " + (endTime - startTime) + "ms" + " ------");
        return resData;
    }

    private Optional<Bitmap> resizeBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            PdkLog.e(TAG, "bitmap is null");
            return Optional.empty();
        }
        int size = bitmap.getByteCount();
        if (size <= 0) {
            PdkLog.e(TAG, "bitmap is empty");
            return Optional.empty();
        }
        // Byte count grows with pixel area, so the linear factor is the square root of the byte
        // ratio. Example: 512,000 / 4,000,000 = 0.128, and sqrt gives about 0.3578, so a 1000 by
        // 1000 image becomes about 358 by 358, close to the budget.
        float compressSize = (float) maxSize / (float) size;
        this.compressSize = (float) Math.sqrt((double) compressSize);
        PdkLog.i(TAG, "compressSize = " + this.compressSize);
        Matrix matrix = new Matrix();
        matrix.postScale(this.compressSize, this.compressSize);
        // The matrix only scales; filtering is on to smooth the downscaled pixels.
        Bitmap bitRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return Optional.ofNullable(bitRotate);
    }
}
