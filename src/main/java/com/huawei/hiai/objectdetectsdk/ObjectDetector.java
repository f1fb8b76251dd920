/*
 * Sends an image to a cloud label-detection service and turns the JSON reply into a Label, a
 * multi-object result or SDK objects. Each public detect call checks its arguments, refreshes the
 * shared host name through GRS, builds a JSON body of request metadata and an encoded image, posts
 * it synchronously, and keeps the reply only when its requestId and status code match. Images
 * larger than MAX_SIZE bytes are shrunk first. The scale used is stored in compressSize so the
 * parsers can map returned boxes back onto the original image. compressSize is instance state
 * written during the request and read by the parse that follows, so two detections running at once
 * on one instance would share it.
 */
package com.huawei.hiai.objectdetectsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.huawei.hiai.cloudpdk.utils.GsonUtil;
import com.huawei.hiai.cloudpdk.utils.PdkLog;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.common.BitmapUtils;
import com.huawei.hiai.vision.visionkit.image.detector.Label;
import com.huawei.hiai.vision.visionkit.image.detector.MultiobjectDetectResult;
import com.huawei.hiai.vision.visionkit.image.detector.VisionObject;

import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectDetector extends CloudAccessBase {
    private static final String TAG = ObjectDetector.class.getSimpleName();

    private static final String SERVICE_NAME = "aiengineLabeldetect"; // key for from grs url

    private static final String SERVICE_KEY = "ROOT"; // key for from grs url

    /**
     * These are the procMode values sent in the body: the object and multi-object calls send the
     * first, and label-only detection sends the second.
     */
    private static final String OBJECT_LABEL = "saliencyDetectLabelDetect";

    private static final String ONLY_LABEL = "onlyLabelDetect";

    private static final String SERVER_PREFIX_URL = "https://";

    private static final String SERVER_POSTFIX_URL = "/hiai/api/cv/v1/";

    private static final String SERVER_URL_TAIL = "labeldetect";

    private static final String LABEL_RESULT_LABEL = "label"; // from server

    private static final String LABEL_RESULT_OBJECTRECTS = "objectRects"; // from server
    private static final String LABEL_RESULT_CATEGORY = "category"; // from server
    private static final String LABEL_RESULT_CATEGORYPROBABILITY = "categoryProbability"; // from server

    /**
     * Added before the int cast so that scaled coordinates round to the nearest pixel instead of
     * being truncated.
     */
    private static final float HALF_SCALE = 0.5f;

    private static final String INVALID_STRING = "";

    /**
     * 180000 ms; a cached GRS host name older than this is looked up again.
     */
    private static final long URL_INVALIDATION_TIME = 1000 * 60 * 3;

    /**
     * Byte-count threshold for the bitmap; above it the image is scaled so its pixel data comes to
     * about this many bytes.
     */
    private static final int MAX_SIZE = 512000;

    private static final int MIN_VALID_CLOUD_RESPONSE_LENGTH = 2; // 去除两头后label长度最少为1

    /**
     * Ratio of the sent image side to the original side, 1.0 when no resize took place; server
     * coordinates are divided by it to restore the original scale.
     */
    private float compressSize = 1.0f;

    private String mAppVer;

    /**
     * Static, so the host name and its lookup time are shared by all detector instances.
     */
    private static String mCurHostName;

    /**
     * Set at class load; an empty host name still forces a lookup on the first call whatever this
     * time is.
     */
    private static long mHostTime = System.currentTimeMillis();

    /**
     * Rebuilt from the host name on every send.
     */
    private String mServerUrl;

    public ObjectDetector(Context context) {
        mContext = context;
    }

    /**
     * getLabel string from cloud result and resolve to Label Object
     *
     * @param response result from cloud server
     * @return label
     */
    private Label getLabel(String response) {
        // Empty input and every parse failure below return an empty Label instead of null, so
        // copyLabel still has a source to copy.
        if (TextUtils.isEmpty(response)) {
            PdkLog.e(TAG, "resultCloud is empty");
            return new Label();
        }

        PdkLog.d(TAG, "objectDetector resultCloud is " + response);
        String resultLabel;
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A reply without a label field throws here, which gives an empty Label.
            resultLabel = jsonObj.getString(LABEL_RESULT_LABEL);
        } catch (JSONException e) {
            PdkLog.e(TAG, "objectDetector fail to get the label string from cloud result !");
            return new Label();
        }

        PdkLog.d(TAG, "objectDetector resultLabel is " + resultLabel);
        int length = resultLabel.length();
        // A string of two characters or fewer leaves nothing once its first and last characters
        // are cut, for example just the two brackets.
        if (length <= MIN_VALID_CLOUD_RESPONSE_LENGTH) {
            PdkLog.e(TAG, "objectDetector The label string from cloud is shorter than two");
            return new Label();
        }

        // 云侧把结果放到[]里面给到端侧，所以需要去除头尾
        String labelString = resultLabel.substring(1, length - 1);
        // The bracket-stripped remainder is handed to Gson as a single Label object; a syntax or
        // parse error falls through to an empty Label.
        Gson gson = GsonUtil.getGson();
        try {
            return gson.fromJson(labelString, Label.class);
        } catch (JsonSyntaxException exception) {
            PdkLog.e(TAG, "Config json syntax exception" + exception.getMessage());
        } catch (JsonParseException exception) {
            PdkLog.e(TAG, "Config json parse exception" + exception.getMessage());
        }
        return new Label();
    }

    /**
     * getObjectLabel from json data
     *
     * @param response result from cloud server
     * @param outDetectResult ObjectdetectsdkResult from result
     */
    private void getObjectLabel(String response, ObjectdetectsdkResult outDetectResult) {
        // Walks the reply's label array and appends to the caller's result one VisionObjectSdk per
        // label, holding its restored first box, category and probability.
        PdkLog.d(TAG, "ObjectdetectsdkResult getObjects start");
        if (TextUtils.isEmpty(response) || outDetectResult == null) {
            PdkLog.e(TAG, "ObjectdetectsdkResult invalid input for multiObject");
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray labelArray = jsonObj.getJSONArray(LABEL_RESULT_LABEL);
            if (labelArray == null || labelArray.length() <= 0) {
                PdkLog.i(TAG, "ObjectdetectsdkResult labelArray == null || labelArray.length <= 0");
                return;
            }

            int len = labelArray.length();
            for (int i = 0; i != len; i++) {
                JSONObject labelObj = labelArray.getJSONObject(i);
                // Labels with an empty box array are skipped, not added with an empty rectangle.
                JSONArray rectArray = labelObj.getJSONArray(LABEL_RESULT_OBJECTRECTS);
                if (rectArray == null || rectArray.length() <= 0) {
                    PdkLog.i(TAG, "ObjectdetectsdkResult rectArray == null || rectArray.length <= 0");
                    continue;
                }

                // Only the first box of each label is used.
                JSONObject rectObj = rectArray.getJSONObject(0);
                if (rectObj == null) {
                    PdkLog.i(TAG, "ObjectdetectsdkResult rectObject is null");
                    continue;
                }
                // Worked example: with compressSize 0.3578, a returned left of 100 becomes
                // (int)(279.5 + 0.5) = 280 on the original image.
                Rect rect = new Rect();
                // 根据压缩比，把压缩后的对象框还原成压缩前的图片大小上的比例
                rect.left = (int) (rectObj.getInt("left") / compressSize + HALF_SCALE);
                rect.top = (int) (rectObj.getInt("top") / compressSize + HALF_SCALE);
                rect.right = (int) (rectObj.getInt("right") / compressSize + HALF_SCALE);
                rect.bottom = (int) (rectObj.getInt("bottom") / compressSize + HALF_SCALE);
                // Both fields are required; a missing one throws JSONException and ends the loop.
                int category = labelObj.getInt(LABEL_RESULT_CATEGORY);
                float categoryProbability = (float) labelObj.getDouble(LABEL_RESULT_CATEGORYPROBABILITY);
                PdkLog.d(TAG, "ObjectdetectsdkResult rect data: " + rect.toString() + "-category-" + category);
                VisionObjectSdk visionObjectsdk = new VisionObjectSdk(rect, category, categoryProbability);
                outDetectResult.addVisionObject(visionObjectsdk);
            }
            PdkLog.d(TAG,
                "ObjectdetectsdkResult end, outDetectResult list size:" + outDetectResult.getVisionObjects().size());
        } catch (JSONException e) {
            // Any malformed entry stops parsing here; the objects already appended stay in
            // outDetectResult.
            PdkLog.e(TAG, "ObjectdetectsdkResult response JSONException exception");
        }
    }

    /**
     * getObjects from json data
     *
     * @param response result from cloud server
     * @param outDetectResult MultiobjectDetectResult from result
     */
    private void getObjects(String response, MultiobjectDetectResult outDetectResult) {
        // Makes the same walk over the label array as getObjectLabel, but each result holds only
        // the restored box, with no category or probability.
        PdkLog.d(TAG, "getObjects start");
        if (TextUtils.isEmpty(response) || outDetectResult == null) {
            PdkLog.e(TAG, "invalid input for multiObject");
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray labelArray = jsonObj.getJSONArray(LABEL_RESULT_LABEL);
            if (labelArray == null || labelArray.length() <= 0) {
                PdkLog.i(TAG, "labelArray == null || labelArray.length <= 0");
                return;
            }

            int len = labelArray.length();
            for (int i = 0; i != len; i++) {
                JSONObject labelObj = labelArray.getJSONObject(i);
                JSONArray rectArray = labelObj.getJSONArray(LABEL_RESULT_OBJECTRECTS); // 为每个label生成Rect
                if (rectArray == null || rectArray.length() <= 0) {
                    PdkLog.i(TAG, "rectArray == null || rectArray.length <= 0");
                    continue;
                }

                JSONObject rectObj = rectArray.getJSONObject(0); // 按照协议，每个label只存一个Rect
                if (rectObj == null) {
                    PdkLog.i(TAG, "rectObject is null");
                    continue;
                }
                Rect rect = new Rect();
                // 根据压缩比，把压缩后的对象框还原成压缩前的图片大小上的比例
                rect.left = (int) (rectObj.getInt("left") / compressSize + HALF_SCALE);
                rect.top = (int) (rectObj.getInt("top") / compressSize + HALF_SCALE);
                rect.right = (int) (rectObj.getInt("right") / compressSize + HALF_SCALE);
                rect.bottom = (int) (rectObj.getInt("bottom") / compressSize + HALF_SCALE);
                PdkLog.d(TAG, "rect data: " + rect.toString());
                VisionObject visionObject = new VisionObject(rect);
                outDetectResult.addVisionObject(visionObject);
            }
            PdkLog.d(TAG, "getObjects end, outDetectResult list size:" + outDetectResult.getVisionObjects().size());
        } catch (JSONException e) {
            PdkLog.e(TAG, "response JSONException exception");
        }
    }

    /**
     * Copies a parsed Label into the caller's object, dividing each box by compressSize to return
     * it to original image coordinates. If the source has no boxes, the target's existing boxes
     * are left untouched. Category, probability and content are overwritten in every case,
     * including when the source is an empty Label.
     */
    private void copyLabel(Label source, Label target) {
        if (source == null || target == null) {
            return;
        }

        Rect[] srcRects = source.getObjectRects();
        if (srcRects != null && srcRects.length > 0) {
            int len = srcRects.length;
            Rect[] dstRects = new Rect[len];
            for (int i = 0; i != len; i++) {
                Rect srcRect = srcRects[i];
                Rect dstRect = new Rect();
                dstRect.left = (int) (srcRect.left / compressSize + HALF_SCALE);
                dstRect.top = (int) (srcRect.top / compressSize + HALF_SCALE);
                dstRect.right = (int) (srcRect.right / compressSize + HALF_SCALE);
                dstRect.bottom = (int) (srcRect.bottom / compressSize + HALF_SCALE);
                dstRects[i] = dstRect;
            }
            target.setObjectRects(dstRects);
        }
        target.setCategory(source.getCategory());
        target.setCategoryProbability(source.getCategoryProbability());
        target.setLabelContent(source.getLabelContent());
    }

    /**
     * getPostMessage
     *
     * @param bitmap Bitmap
     * @return String
     */
    private String getPostMessage(Bitmap bitmap, String taskToRequest) {
        // Metadata comes from the cached getters, so requestId, time and the other fields repeat
        // across calls on one instance.
        JsonObject body = new JsonObject();
        body.addProperty("language", getLanguage());
        body.addProperty("requestId", getRequestId());
        body.addProperty("procMode", taskToRequest);
        body.addProperty("time", getTime());
        body.addProperty("deviceId", getDeviceId());
        body.addProperty("timeZone", getTimeZone());
        body.addProperty("appVer", getAppVer());

        Bitmap copyBitmap = null;
        // Any other config is copied to a mutable ARGB_8888 bitmap before encoding, and so is an
        // unknown config, for which getConfig returns null.
        boolean needConvert = !Bitmap.Config.ARGB_8888.equals(bitmap.getConfig());
        if (needConvert) {
            PdkLog.i(TAG, "not ARGB_8888, need to configure");
            copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (copyBitmap == null) {
                PdkLog.e(TAG, "configured bitmap is null");
                return INVALID_STRING;
            }
        }
        // The caller's bitmap is not recycled here; only the converted copy is, once the request
        // has finished.
        Bitmap inputBitmap = (needConvert) ? copyBitmap : bitmap;
        addImageContentToBody(body, inputBitmap);
        PdkLog.d(TAG, "request body is " + body.toString());
        // Blocking network call; it returns an empty string at once when no host name is known.
        String resultCloud = sendPostRequest(body.toString());
        PdkLog.i(TAG, "send request id is " + getRequestId() + ", app version is " + getAppVer());
        recyclerBitmap(copyBitmap);

        // The reply is kept only if it echoes this instance's requestId and passes the status
        // check in checkValidResult; otherwise callers get an empty string.
        boolean isResultValid = checkValidResult(resultCloud, getRequestId());
        if (isResultValid) {
            PdkLog.d(TAG, "objectDetector checkValidResult true.");
            return resultCloud;
        } else {
            PdkLog.e(TAG, "objectDetector checkValidResult failed.");
            return INVALID_STRING;
        }
    }

    /**
     * getAppVer
     *
     * @return String
     */
    private String getAppVer() {
        // Only a non-empty version name is cached, so an empty or missing one is looked up again
        // on every call.
        PdkLog.d(TAG, "objectDetector get Appversion");
        if (TextUtils.isEmpty(mAppVer)) {
            mAppVer = getVersionName(mContext);
        }
        return mAppVer;
    }

    /**
     * Returns 200 for a null image, bitmap or result, 101 when no valid reply is obtained, and 0
     * otherwise, even if parsing adds no objects.
     */
    public int objectLabelDetectCloud(VisionImage image, ObjectdetectsdkResult outDetectResult) {
        if (image == null || image.getBitmap() == null || outDetectResult == null) {
            PdkLog.e(TAG, "objectLabelDetectCloudinput param is null");
            return 200;
        }
        PdkLog.i(TAG, "objectLabelDetectCloud");
        initConnection();
        String responseData = getPostMessage(image.getBitmap(), OBJECT_LABEL);
        PdkLog.d(TAG, "objectLabelDetectCloud responseData is " + responseData);
        if (TextUtils.isEmpty(responseData)) {
            PdkLog.e(TAG, "objectLabelDetectCloud invalid response");
            return 101;
        }
        getObjectLabel(responseData, outDetectResult);
        return 0;
    }

    /**
     * Sends the same procMode and returns the same codes as objectLabelDetectCloud; only the
     * parsing into MultiobjectDetectResult differs.
     */
    public int objectDetectCloud(VisionImage image, MultiobjectDetectResult outDetectResult) {
        if (image == null || image.getBitmap() == null || outDetectResult == null) {
            PdkLog.e(TAG, "input param is null");
            return 200;
        }
        PdkLog.i(TAG, "objectDetectCloud");
        initConnection();
        String responseData = getPostMessage(image.getBitmap(), OBJECT_LABEL);
        PdkLog.d(TAG, "responseData is " + responseData);
        if (TextUtils.isEmpty(responseData)) {
            PdkLog.e(TAG, "invalid response");
            return 101;
        }
        getObjects(responseData, outDetectResult);
        return 0;
    }

    /**
     * Sends the label-only procMode and copies the parsed Label into outLabel; a reply that cannot
     * be parsed still returns 0 and overwrites outLabel with an empty Label's fields.
     */
    public int labelDetectCloud(VisionImage image, Label outLabel) {
        if (image == null || image.getBitmap() == null || outLabel == null) {
            PdkLog.e(TAG, "objectDetector input param is null");
            return 200;
        }

        PdkLog.i(TAG, "labelDetectCloud");
        initConnection();
        String responseData = getPostMessage(image.getBitmap(), ONLY_LABEL);
        if (TextUtils.isEmpty(responseData)) {
            PdkLog.e(TAG, "objectDetector invalid response");
            return 101;
        }
        Label label = getLabel(responseData);
        copyLabel(label, outLabel);
        return 0;
    }

    /**
     * Looks the host up through GRS when none is cached or the cached one is more than three
     * minutes old. A failed lookup stores an empty string, so the next call retries, and
     * sendPostRequest sends nothing until a lookup succeeds.
     */
    public void initConnection() {
        long cur = System.currentTimeMillis();
        if (TextUtils.isEmpty(mCurHostName) || cur - mHostTime > URL_INVALIDATION_TIME) {
            mHostTime = cur;
            mCurHostName = GrsUtils.getUrl(mContext, SERVICE_NAME, SERVICE_KEY);
            PdkLog.e(TAG, "objectDetector initConnection url = " + mCurHostName);
        }
    }

    /**
     * Scales both sides by the square root of maxSize over the current byte count, so the area,
     * and with it the byte count at the same config, shrinks to about maxSize. Example: a 1000 by
     * 1000 ARGB_8888 bitmap holds 4,000,000 bytes; sqrt(512000 / 4000000) is about 0.358, giving
     * roughly a 358 by 358 image of about 512,000 bytes. The scale is also stored in compressSize
     * as a side effect.
     */
    private Optional<Bitmap> resizeBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            PdkLog.e(TAG, "objectDetector bitmap is null");
            return Optional.empty();
        }

        int bitmapSize = bitmap.getByteCount();
        if (bitmapSize <= 0) {
            PdkLog.e(TAG, "objectDetector bitmap is empty");
            return Optional.empty();
        }

        compressSize = (float) Math.sqrt(((float) (maxSize) / bitmapSize));
        PdkLog.i(TAG, "objectDetector compressSize = " + compressSize);
        Matrix matrix = new Matrix();
        matrix.postScale(compressSize, compressSize); // 缩小bit位图

        // The downscale uses filtering and yields a new bitmap, which the caller has to recycle.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return Optional.ofNullable(resizedBitmap);
    }

    /**
     * Resets compressSize to 1.0 first, so a scale left over from an earlier, larger image cannot
     * skew this request's box restoration.
     */
    private void addImageContentToBody(JsonObject body, Bitmap bitmap) {
        PdkLog.i(TAG, "objectDetector image prepare");
        // add content
        String bitStringImage = INVALID_STRING;
        boolean isNeedResize = false;
        Bitmap resizeBitmap = null;
        compressSize = 1.0f;
        // A null or recycled bitmap gives an empty image field instead of an exception.
        if (bitmap != null && !bitmap.isRecycled()) {
            int bitmapSize = bitmap.getByteCount();
            // Only bitmaps above MAX_SIZE are shrunk. Smaller ones are sent as they are, and
            // compressSize stays 1.0.
            if (bitmapSize > MAX_SIZE) {
                // compressImage
                PdkLog.i(TAG, "objectDetector image need to be compressed");
                Optional<Bitmap> optionalCompressedBitmap = resizeBitmap(bitmap, MAX_SIZE);
                resizeBitmap = optionalCompressedBitmap.orElse(null);
                isNeedResize = true;
            }
            String encodedBitmap = (isNeedResize) ? BitmapUtils.encodeImage(resizeBitmap)
                    : BitmapUtils.encodeImage(bitmap);
            bitStringImage = encodedBitmap;
            // Only the scaled copy is recycled; when no resize took place this is null and is
            // ignored.
            recyclerBitmap(resizeBitmap);
            PdkLog.i(TAG, "objectDetector image compress successfully");
        }
        body.addProperty("image", bitStringImage);
    }

    /**
     * check if the result of cloud is valid
     *
     * @return boolean true/false
     */
    private boolean checkValidResult(String resultCloud, String id) {
        // A reply missing requestId, statusCode or description throws JSONException and is
        // rejected.
        try {
            if (TextUtils.isEmpty(resultCloud)) {
                PdkLog.e(TAG, "objectDetector error:result null,response is null");
                return false;
            }
            JSONObject result = new JSONObject(resultCloud);
            String requestId = result.getString("requestId");
            String statusCode = result.getString("statusCode");
            String description = result.getString("description");
            PdkLog.d(TAG,
                "objectDetector checkValidResult function: resRequestId=" + requestId + ", requestId=" + id
                    + ", statusCode=" + statusCode + ", description=" + description);
            // Both the echoed id and the status code must match; a mismatch in either logs the
            // description and rejects the reply.
            if (id.equals(requestId) && "0000000000".equals(statusCode)) {
                return true;
            }
            PdkLog.e(TAG, "objectDetector response: error , description: " + description);
            return false;
        } catch (JSONException e) {
            PdkLog.e(TAG, "objectDetector checkValidResult JSONException.");
            return false;
        }
    }

    /**
     * get the version of the package
     *
     * @param context Context
     * @return version name
     *
     */
    private String getVersionName(Context context) {
        if (context == null) {
            PdkLog.e(TAG, "objectDetector context is null");
            return INVALID_STRING;
        }
        return getVersionName(context, context.getPackageName());
    }

    /**
     * get the version of packageName
     *
     * @param packageName String
     *
     */
    private String getVersionName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            PdkLog.e(TAG, "objectDetector packageName is empty");
            return INVALID_STRING;
        }

        // Returns an empty string when the package manager or package info is missing or the
        // package is unknown, so getAppVer tries again on its next call.
        try {
            PackageManager pckManager = context.getPackageManager();
            if (pckManager == null) {
                PdkLog.e(TAG, "objectDetector get PackageManager failed");
                return INVALID_STRING;
            }
            PackageInfo packageInfo = pckManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                PdkLog.e(TAG, "objectDetector packageInfo is null");
                return INVALID_STRING;
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            PdkLog.e(TAG,
                "objectDetector getVersionName getPackageInfo failed packageName: " + packageName);
            return INVALID_STRING;
        }
    }

    /*
     * send HTTP request and get reponse return sync mode
     *
     * @param bodyString request message
     */
    private String sendPostRequest(String bodyString) {
        // Without a host name from initConnection, no request is sent and an empty reply is
        // returned, which getPostMessage then rejects.
        if (TextUtils.isEmpty(mCurHostName)) {
            PdkLog.e(TAG, "invalid hostName");
            return INVALID_STRING;
        }
        // A host without a scheme gets https prepended, while one already starting with http is
        // used as it is; in both cases the fixed API path and the label-detect tail are appended.
        if (!mCurHostName.startsWith("http")) {
            mServerUrl = SERVER_PREFIX_URL + mCurHostName + SERVER_POSTFIX_URL;
        } else {
            mServerUrl = mCurHostName + SERVER_POSTFIX_URL;
        }

        PdkLog.i(TAG, "------labelDetect start server request-----");
        long start = System.currentTimeMillis();
        String resultCloud = syncPostRequest(mServerUrl + SERVER_URL_TAIL, bodyString);
        long end = System.currentTimeMillis();
        PdkLog.i(TAG, "------labelDetect end server request in " + (end - start) + "ms ------");
        return resultCloud;
    }
}
