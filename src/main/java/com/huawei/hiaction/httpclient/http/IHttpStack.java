package com.huawei.hiaction.httpclient.http;

import java.io.IOException;
import java.util.Map;

/**
 * HTTP stack interface, for performing HTTP request.
 * <p>
 * This class can be shared by multiple requests, so- it's suggested that
 * thread-safety should be guaranteed.
 * </p>
 */
public interface IHttpStack {

    /**
     * Perform HTTP request.
     *
     */
    public <T> HttpResponse<T> performRequest(HttpRequest<T> request,
            Map<String, String> headers)
            throws IOException,
            HttpException;

    /**
     * Perform HTTP request.
     *
     */
    public <T> HttpResponse<T> performRequest(HttpRequest<T> request,
            Map<String, String> headers,
            boolean retry)
            throws IOException,
            HttpException;
}
