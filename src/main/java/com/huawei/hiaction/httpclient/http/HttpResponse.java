/*
 * Result of one HttpRequest: the parsed value, the status code, a success flag and an optional
 * error, all fixed at construction, plus response headers set afterwards. The package-level
 * constructErrorResponse helpers build failed responses that carry no value.
 * HttpRequest.executeAndWait uses the two-argument form for the exceptions it catches.
 */
package com.huawei.hiaction.httpclient.http;

import java.util.List;
import java.util.Map;

/**
 * Generic Http Response.
 *
 *
 * 
 * @see HttpRequest
 */
public class HttpResponse<T> {
    /**
     * The only mutable field; it stays null until setHeaders is called.
     */
    private Map<String, List<String>> headers;
    private final HttpRequestError mError;

    private final boolean mIsSuccessful;

    private final HttpRequest<T> mRequest;

    private final T mRawResponse;

    private final int mStatusCode;

    public HttpResponse(HttpRequest<T> request,
            T rawResponse,
            int statusCode,
            boolean isSuccessful) {
        // Leaves the error null, for responses built without failure details.
        this(request, rawResponse, statusCode, isSuccessful, null);
    }

    public HttpResponse(HttpRequest<T> request,
            T rawResponse,
            int statusCode,
            boolean isSuccessful, HttpRequestError error) {
        this.mRequest = request;
        this.mRawResponse = rawResponse;
        this.mStatusCode = statusCode;
        this.mIsSuccessful = isSuccessful;
        this.mError = error;
    }

    public final boolean isSuccessful() {
        return this.mIsSuccessful;
    }

    public final T getRawResponse() {
        return this.mRawResponse;
    }

    public final int getStatusCode() {
        return this.mStatusCode;
    }

    public final HttpRequest<T> getRequest() {
        return this.mRequest;
    }

    public final HttpRequestError getError() {
        return this.mError;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    @Override
    public String toString() {
        // The error is appended through HttpRequestError.toString, so it shows as its JSON object,
        // or as "null" when there is none.
        final StringBuilder info = new StringBuilder();
        info.append("{").append("Response: ").append(" responseCode: ")
                .append(this.mStatusCode).append(" rawResponse: ")
                .append(this.mRawResponse).append(", error: ").append(mError)
                .append("}");
        return info.toString();
    }

    // construct error response
    static <T> HttpResponse<T> constructErrorResponse(HttpRequest<T> mRequest,
            int statusCode, HttpRequestError error) {
        // Keeps the given status, such as a server's 500, while forcing a null value and
        // isSuccessful false.
        return new HttpResponse<>(mRequest, null, statusCode, false, error);
    }

    static <T> HttpResponse<T> constructErrorResponse(HttpRequest<T> mRequest,
            HttpRequestError error) {
        // Uses -1 as the status, the same value HttpRequestError uses when no server status is
        // known.
        return new HttpResponse<>(mRequest, null, -1, false, error);
    }
}
