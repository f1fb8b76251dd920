/*
 * Sends a bitmap to a cloud service and turns the reply into a list of PrivacyRect areas.
 * getSensitiveAreas first makes sure initConnection has run once. Then getPostMessage builds a
 * JSON body with a fresh UUID, the image, a fixed callingUid and the activity name, and posts it
 * through sendPostRequest. sendPostRequest asks getServerUrl for a base URL, which is cached in
 * mCurHostName and mServerUrl and looked up again through GrsProcess whenever isNeedServer says
 * so. A reply is used only if checkValidResult accepts it, after which praseRectListByResponse
 * reads the rectangles; every failure yields an empty list, never null.
 */
package com.huawei.hiai.privacyrecg.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.hiai.ocrcommon.grs.GrsProcess;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.ocrcommon.utils.HttpUtils;
import com.huawei.hiai.privacyrecg.PrivacyRect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyRecgCloudEngine {
    private static final String CALLING_UID = "Ixbeto";
    private static final int MAX_SIZE = 307200;
    private static final String SERVER_POSTFIX_URL = "/hiai/api/cv/v1/";
    private static final String SERVER_URL_TAIL = "pixelation";
    private static final String SERVICE_KEY = "ROOT";
    private static final String SERVICE_NAME = "aiengineLabeldetect";
    private static final String TAG = PrivacyRecgCloudEngine.class.getSimpleName();
    private static final String TEXT_LABEL = "pixelationResult";
    /**
     * Age limit in milliseconds (three minutes) that isTimeUp compares against the time elapsed
     * since mLastTime.
     */
    private static final long TIME_UP = 180000;
    /**
     * Set by the first initConnection call and never cleared, so later requests skip that startup
     * lookup even if it returned null.
     */
    private boolean isNetworkConnected = false;
    private Context mContext;
    /**
     * Host from the latest lookup; a null or empty value makes isNeedServer ask for a new lookup.
     */
    private String mCurHostName;
    /**
     * mCurHostName followed by SERVER_POSTFIX_URL; SERVER_URL_TAIL is appended for each request in
     * sendPostRequest.
     */
    private String mServerUrl;
    /**
     * Updated only when getServerUrl gets past the host check, and read by isTimeUp.
     */
    private long mLastTime;

    public PrivacyRecgCloudEngine(Context context) {
        this.mContext = context;
    }

    /**
     * Accepts a reply only if it parses as JSON, contains requestId, statusCode and description,
     * echoes the id that was sent, and has exactly the status code compared below. A missing field
     * throws JSONException, which counts as a failure, the same as an empty or null reply.
     */
    private boolean checkValidResult(String response, String requestId) {
        try {
            if (response == null || response.isEmpty()) {
                ArTranslateLog.error(TAG, "error:result null,response is null");
                return false;
            }
            JSONObject responseJson = new JSONObject(response);
            String resRequestId = responseJson.getString("requestId");
            String statusCode = responseJson.getString("statusCode");
            String description = responseJson.getString("description");
            ArTranslateLog.info(TAG, "checkValidResult function: resRequestId=" + resRequestId + ", requestId=" + requestId + ", statusCode=" + statusCode + ", description=" + description);
            if (!requestId.equals(resRequestId) || !"0000000000".equals(statusCode)) {
                ArTranslateLog.error(TAG, "response: error , description: " + description);
                return false;
            }
            return true;
        } catch (JSONException unused) {
            ArTranslateLog.error(TAG, "checkValidResult JSONException.");
            return false;
        }
    }

    /**
     * Performs the whole round trip: it builds the body, posts it, and returns the raw reply only
     * when checkValidResult accepts it, otherwise an empty string.
     */
    private String getPostMessage(Bitmap bitmap, String activityName) {
        JsonObject jsonObject = new JsonObject();
        // Each call gets a new UUID, which checkValidResult later compares with the requestId in
        // the reply.
        String uuid = UUID.randomUUID().toString();
        jsonObject = HttpUtils.getInstance().assembleRequestParams(uuid);
        HttpUtils.getInstance().addImageContentToBody(jsonObject, bitmap);
        jsonObject.addProperty("callingUid", CALLING_UID);
        jsonObject.addProperty("activityName", activityName);
        String response = sendPostRequest(jsonObject.toString());
        ArTranslateLog.info(TAG, "send request id is " + uuid);
        if (checkValidResult(response, uuid)) {
            ArTranslateLog.debug(TAG, "checkValidResult true.");
            return response;
        }
        ArTranslateLog.error(TAG, "checkValidResult failed.");
        return "";
    }

    /**
     * Resolves the host again only when isNeedServer says so. mLastTime is reset on every call,
     * even when the cached URL is reused, so a refresh happens only after 180000 ms with no calls.
     */
    private String getServerUrl(String serviceName, String serviceKey) {
        if (isNeedServer() && this.mContext != null) {
            String hostName = GrsProcess.grsSynProcess(this.mContext, serviceName, serviceKey);
            this.mCurHostName = hostName;
            // A null host, or one that does not start with "http", gives an empty URL that
            // sendPostRequest treats as failure; mServerUrl and mLastTime keep their old values.
            if (hostName == null || !hostName.startsWith("http")) {
                ArTranslateLog.error(TAG, "sCurHostName is null.");
                return "";
            }
            this.mServerUrl = this.mCurHostName + SERVER_POSTFIX_URL;
        }
        this.mLastTime = System.currentTimeMillis();
        return this.mServerUrl;
    }

    /**
     * Checks for an empty host before looking at the timer, so a null or empty lookup result is
     * retried on the next request instead of waiting out TIME_UP.
     */
    private boolean isNeedServer() {
        if (TextUtils.isEmpty(this.mCurHostName)) {
            ArTranslateLog.info(TAG, "isNeedServer check : sCurHostName is null");
            return true;
        } else if (!isTimeUp()) {
            return false;
        } else {
            ArTranslateLog.info(TAG, "Timeup");
            return true;
        }
    }

    /**
     * Math.abs makes a clock moved back by 180000 ms or more also count as expired. Because
     * mLastTime starts at 0, the first check always reports expiry, so mServerUrl gets built even
     * after initConnection has filled mCurHostName.
     */
    private boolean isTimeUp() {
        return Math.abs(System.currentTimeMillis() - this.mLastTime) >= TIME_UP;
    }

    /**
     * Appends one PrivacyRect per element of the pixelationResult array, built from integer left,
     * top, right and bottom and always given 1 as its second argument. For example,
     * {"pixelationResult":[{"left":10,"top":20,"right":110,"bottom":60}]} adds a single Rect(10,
     * 20, 110, 60). If a JSONException occurs partway through, the rectangles read before the bad
     * element stay in the list.
     */
    private void praseRectListByResponse(String response, List<PrivacyRect> list) {
        if (!TextUtils.isEmpty(response) && list != null) {
            try {
                JSONArray rectArray = new JSONObject(response).getJSONArray(TEXT_LABEL);
                if (rectArray == null || rectArray.length() <= 0) {
                    ArTranslateLog.error(TAG, "get the result is invalid!");
                    return;
                }
                int i = 0;
                while (i < rectArray.length()) {
                    JSONObject rectJson = rectArray.getJSONObject(i);
                    Rect rect = new Rect();
                    rect.left = rectJson.getInt("left");
                    rect.top = rectJson.getInt("top");
                    rect.right = rectJson.getInt("right");
                    rect.bottom = rectJson.getInt("bottom");
                    if (!rectJson.isNull("isDefaultPixelation")) {
                        rectJson.getBoolean("isDefaultPixelation");
                    }
                    list.add(new PrivacyRect(rect, 1));
                    i++;
                }
            } catch (JSONException unused) {
                ArTranslateLog.error(TAG, "fail to get the result from cloud result !");
            }
        } else {
            ArTranslateLog.error(TAG, "praseRectListByResponse invalid response");
        }
    }

    /**
     * Skips the network entirely when no base URL can be resolved and returns an empty string,
     * which checkValidResult then rejects.
     */
    private String sendPostRequest(String body) {
        String serverUrl = getServerUrl(SERVICE_NAME, SERVICE_KEY);
        if (TextUtils.isEmpty(serverUrl)) {
            ArTranslateLog.error(TAG, "invalid serverUrl");
            return "";
        }
        ArTranslateLog.info(TAG, "------privacy recg start server request-----");
        long startTime = System.currentTimeMillis();
        // The endpoint is the resolved host, then SERVER_POSTFIX_URL, then SERVER_URL_TAIL.
        String response = HttpUtils.getInstance().syncPostRequest(serverUrl.concat(SERVER_URL_TAIL), body);
        ArTranslateLog.info(TAG, "------privacy recg end server request in " + (System.currentTimeMillis() - startTime) + "ms ------");
        return response;
    }

    /**
     * Blocks the calling thread until the post returns its response string. A null or recycled
     * bitmap returns an empty list without any network call.
     */
    public List<PrivacyRect> getSensitiveAreas(Bitmap bitmap, String activityName) {
        ArrayList<PrivacyRect> sensitiveAreas = new ArrayList<>();
        if (bitmap == null || bitmap.isRecycled()) {
            ArTranslateLog.error(TAG, "input param is null");
            return sensitiveAreas;
        }
        if (!this.isNetworkConnected) {
            ArTranslateLog.info(TAG, "connection initConnection");
            initConnection();
        }
        String postMessage = getPostMessage(bitmap, activityName);
        if (TextUtils.isEmpty(postMessage)) {
            ArTranslateLog.error(TAG, "invalid response");
            return sensitiveAreas;
        }
        praseRectListByResponse(postMessage, sensitiveAreas);
        return sensitiveAreas;
    }

    /**
     * Can be called before getSensitiveAreas; every call after the first does nothing, even if the
     * first lookup returned null.
     */
    public void initConnection() {
        if (!this.isNetworkConnected) {
            this.mCurHostName = GrsProcess.grsSynProcess(this.mContext, SERVICE_NAME, SERVICE_KEY);
            this.isNetworkConnected = true;
        }
    }
}
