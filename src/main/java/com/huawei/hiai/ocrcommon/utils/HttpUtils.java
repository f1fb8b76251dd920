package com.huawei.hiai.ocrcommon.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JSON requests to the vision cloud: the common body fields of every request, the picture as Base64, and the POST.
 */
public final class HttpUtils {
    private static final String TAG = "HttpUtils";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final long TIME_OUT_SECONDS = 10;

    private static final HttpUtils INSTANCE = new HttpUtils();

    private final OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
        .build();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The fields every request carries: request id, region, language, time, time zone and app version.
     */
    public JsonObject assembleRequestParams(String requestId) {
        JsonObject params = new JsonObject();
        params.addProperty(RequestConstants.REQUEST_ID, requestId);
        params.addProperty(RequestConstants.REGION, Locale.getDefault().getCountry());
        params.addProperty(RequestConstants.LANGUAGE_KEY, Locale.getDefault().toLanguageTag());
        params.addProperty(RequestConstants.TIME_KEY, String.valueOf(System.currentTimeMillis()));
        params.addProperty(RequestConstants.TIMEZONE_KEY, TimeZone.getDefault().getID());
        Context context = EnvironmentUtil.getAppContext();
        if (context != null) {
            params.addProperty(RequestConstants.APPVER_KEY, AppUtil.getVersionName(context));
        }
        return params;
    }

    /** Adds the picture as Base64 JPEG; returns the encoded length, 0 when it can't be encoded. */
    public int addImageContentToBody(JsonObject body, Bitmap bitmap) {
        return addEncodedImage(body, BitmapUtils.encodeImage(bitmap));
    }

    /** As above, the picture compressed to at most maxSize bytes. */
    public int addImageContentToBody(JsonObject body, Bitmap bitmap, int maxSize) {
        return addEncodedImage(body, BitmapUtils.encodeImage(bitmap, maxSize));
    }

    private int addEncodedImage(JsonObject body, String image) {
        if (body == null || image == null) {
            ArTranslateLog.error(TAG, "image can't be added");
            return 0;
        }
        body.addProperty(RequestConstants.IMAGE, image);
        return image.length();
    }

    /** POSTs the JSON; "" when the request fails. */
    public String syncPostRequest(String url, String json) {
        try {
            return post(url, json, null);
        } catch (IOException | IllegalArgumentException e) {
            ArTranslateLog.error(TAG, "syncPostRequest failed");
            return "";
        }
    }

    /** POSTs the JSON with the headers; returns the reply's body ("" without one). */
    public String post(String url, String json, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }
}
