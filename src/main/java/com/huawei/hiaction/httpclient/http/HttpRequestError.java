/*
 * Carries the failure details attached to an HttpResponse: a status code, an optional message and
 * an optional HttpException. getErrorMessage uses the explicit message first and falls back to the
 * exception's localized message. toString packs the code and the message into JSON.
 */
package com.huawei.hiaction.httpclient.http;

import com.huawei.hiaction.httpclient.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exception for Http Response.
 */
public class HttpRequestError {
    public static final String DEBUG_TAG = "r2x2h4cz";

    private static final String TAG = "HttpRequestError";

    private final HttpException mException;

    private final int mStatusCode;

    private final String mErrorMsg;

    public HttpRequestError(HttpException e) {
        // Status -1 marks errors that come from an exception rather than from a server reply.
        this(-1, null, e);
        // default status code is -1
    }

    public HttpRequestError(int statusCode, String errorMsg) {
        this(statusCode, errorMsg, null);
    }

    /**
     * Constructor with exception, status code and message.
     *
     */
    public HttpRequestError(int statusCode, String errorMsg, HttpException e) {
        this.mStatusCode = statusCode;
        this.mErrorMsg = errorMsg;
        this.mException = e;
    }

    public final HttpException getException() {
        return this.mException;
    }

    public final int getStatusCode() {
        return this.mStatusCode;
    }

    public String getErrorMessage() {
        if (this.mErrorMsg != null) {
            return this.mErrorMsg;
        } else if (this.mException != null) {
            return mException.getLocalizedMessage();
        }
        return null;
    }

    @Override
    public String toString() {
        final JSONObject json = new JSONObject();
        try {
            // A -1 status is reported as 5000, so an exception-only error gives ret 5000 while 404
            // stays 404. When getErrorMessage is null, JSONObject.put removes the msg key, so only
            // ret appears.
            json.put("ret",
                    this.mStatusCode == -1 ? 5000
                            : this.mStatusCode);
            json.put("msg", getErrorMessage());
        } catch (JSONException e) {
            Logger.e(TAG, "[toString]" + " JSONException");
        }
        return json.toString();
    }
}
