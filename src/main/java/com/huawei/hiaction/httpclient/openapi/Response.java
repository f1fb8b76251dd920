/*
 * Wraps the outcome of a Request send. Request.syncSend builds it through one of two static
 * factories: success keeps the status, headers and data, while failure keeps the status and the
 * error message. When a message is present, the constructor reads an error code from it as JSON.
 */
package com.huawei.hiaction.httpclient.openapi;

import android.text.TextUtils;

import com.huawei.hiaction.httpclient.util.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Response<T> {
    private final static String TAG = Response.class.getSimpleName();
    private static final int DEFAULT_ERROR_CODE = 101;
    private final boolean isSuccess;
    private final Request req;
    private int statusCode;
    private Map<String, List<String>> headers;
    private T data;
    private String errorMsg;
    /**
     * Stays 101 unless a non-empty error message yields another code.
     */
    private int errorCode = DEFAULT_ERROR_CODE;

    private Response(Request req, boolean isSuccess, int statusCode,
        Map<String, List<String>> headers, T data, String msg) {
        this.req = req;
        this.isSuccess = isSuccess;
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
        this.errorMsg = msg;
        // Success responses pass a null message, so their errorCode is always 101.
        if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
            errorCode = getErrorCode(errorMsg);
        }
    }

    private int getErrorCode(String msg) {
        JSONObject resObj;
        int err;
        try {
            resObj = new JSONObject(msg);
            // optInt gives 0 when "ret" is missing or not numeric: {"ret":3} gives 3 and {} gives
            // 0, while non-JSON text such as "timeout" throws and falls back to 101.
            err = resObj.optInt("ret");

        } catch (JSONException e) {
            Logger.d(TAG, "JSONException msg:" + msg);
            err = DEFAULT_ERROR_CODE;
        }
        return err;
    }

    static <T> Response<T> createSucceededResponse(Request req, int statusCode,
        Map<String, List<String>> headers, T data) {
        return new Response<T>(req, true, statusCode, headers, data, null);
    }

    static <T> Response<T> createFailedResponse(Request req, int statusCode, String msg) {
        // A failed response always has null headers and null data.
        return new Response<T>(req, false, statusCode, null, null, msg);
    }

    public Request getReq() {
        return req;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String toString() {
        return "Response = {statusCode: " + statusCode + ", data: " + data + ", error: " + errorMsg + "}";
    }

}
