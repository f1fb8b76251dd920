package com.huawei.hiaction.httpclient.http;

/**
 * A failed HTTP call: the stack's own error or the I/O error that it wraps (HttpRequest turns it
 * into an HttpRequestError with status -1, whose message is this one's).
 */
public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
