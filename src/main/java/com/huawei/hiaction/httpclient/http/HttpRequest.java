/*
 * Describes one HTTP call through fluent setters and runs it on the shared stack from Http.
 * executeAndWait builds the headers, calls IHttpStack.performRequest, and turns HttpException or
 * IOException into an error response with status -1. It then passes the result to the callback
 * before returning it, and executeAsync runs the same method on a background thread. Subclasses
 * turn the response body into T in handleResponse.
 */
package com.huawei.hiaction.httpclient.http;

import com.huawei.hiaction.httpclient.openapi.Method;
import com.huawei.hiaction.httpclient.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

/**
 * <br>
 * Generic Http request.
 * <p>
 * 
 * Implementation should override method
 * {@link #handleResponse(ResponseBody)} to parse result.
 * </p>
 * <p>
 * 
 * You can use {@link #executeAndWait(boolean)} to execute this request and wait
 * for response synchronously.
 */
public abstract class HttpRequest<T> {

    public static final String DEBUG_TAG = "ye516c7che";
    /**
     * Shared by all requests; incrementAndGet gives the first request the id "1" and the next "2",
     * with no collisions between threads.
     */
    private static AtomicInteger sIDGenerator = new AtomicInteger();
    private HttpResponse$Callback<T> mCallback;
    private String mContentType;
    private Map<String, String> mHeaders;
    private final String mID = String.valueOf(sIDGenerator.incrementAndGet())
            .toString();

    private Method mHttpMethod = Method.GET;

    private byte[] mRequestBody;

    private String mUrl;

    public String getContentType() {
        return mContentType;
    }

    public final HttpRequest<T> setContentType(String contentType) {
        this.mContentType = contentType;
        return this;
    }

    public byte[] getRequestBody() {
        return mRequestBody;
    }

    public final HttpRequest<T> setRequestBody(byte[] requestBody) {
        this.mRequestBody = requestBody;
        return this;
    }

    public final String getUrl() {
        return mUrl;
    }

    public final HttpRequest<T> setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public final Method getHttpMethod() {
        return mHttpMethod;
    }

    public final HttpRequest<T> setHttpMethod(Method httpMethod) {
        this.mHttpMethod = httpMethod;
        return this;
    }

    /**
     * Set Callback for this request.
     *
     */
    public final HttpRequest<T> setCallback(HttpResponse$Callback<T> callback) {
        this.mCallback = callback;
        return this;
    }

    public final HttpRequest<T> setHeaders(Map<String, String> aHeaders) {
        // Copies the map, so later edits to the caller's map do not change this request; a null
        // map throws NullPointerException from the HashMap constructor.
        this.mHeaders = new HashMap<String, String>(aHeaders);
        return this;
    }

    public final String getId() {
        return mID;
    }

    /**
     * Get request headers.
     *
     * @throws HttpException
     */
    private Map<String, String> getAdditionalHeaders() throws HttpException {
        // Caller headers go in first and User-Agent last, so a caller-supplied User-Agent is
        // always replaced by Version.userAgent().
        final Map<String, String> headers = new HashMap<String, String>();
        if (this.mHeaders != null) {
            headers.putAll(this.mHeaders);
        }
        // append user agent for http headers
        headers.put("User-Agent", Version.userAgent());
        return headers;
    }

    /**
     * Execute this request and wait for response.
     *
     */
    public final HttpResponse<T> executeAndWait(boolean retry) {
        // Stays null when Http has not been initialized, because no stack exists; the callback and
        // the caller then get null rather than an error response.
        HttpResponse<T> response = null;
        try {
            final IHttpStack stack = Http.getHttpStack();
            if (stack != null) {
                response = stack.performRequest(this,
                        getAdditionalHeaders(),
                        retry);
            }
        } catch (HttpException e) {
            Logger.e("Request", "executeAndWait, " + "Exception");
            Logger.d("Request", "executeAndWait, " + e);
            // The caught exception is wrapped again and given no status code, so the error reports
            // -1 and its JSON form shows 5000.
            response = HttpResponse.constructErrorResponse(this,
                    new HttpRequestError(new HttpException(e)));
        } catch (IOException e) {
            Logger.e("Request", "executeAndWait, " + "Exception");
            Logger.d("Request", "executeAndWait, " + e);
            response = HttpResponse.constructErrorResponse(this,
                    new HttpRequestError(new HttpException(e)));
        }
        // The callback runs on the thread that called this method, so for executeAsync it runs on
        // the pool thread, not the main thread.
        if (this.mCallback != null) {
            this.mCallback.onComplete(response);
        }
        return response;
    }

    /**
     * Execute this request in async.
     *
     */
    public final HttpRequestAsyncTask<T> executeAsync(boolean retry) {
        HttpRequestAsyncTask<T> task = new HttpRequestAsyncTask<>(this);
        task.setRetry(retry);

        // Returns null when the executor rejects the task, so callers must check the result before
        // using it.
        return task.executeOnSettingsExecutor();
    }

    public String info() {
        final StringBuilder info = new StringBuilder();
        // The body is appended as a byte array object, so its type and hash appear rather than its
        // content.
        info.append("[").append("id: ").append(mID).append(", pkg: ")
                .append(Http.getAppPackageName()).append(", method: ")
                .append(this.mHttpMethod).append(", url: ").append(this.mUrl)
                .append(", Content-Type: ").append(this.mContentType)
                .append(", reqBody: ").append(this.mRequestBody).append("]");
        return info.toString();
    }

    // handle response, subclass must implement
    public abstract T handleResponse(ResponseBody response) throws IOException;
}
