package com.huawei.hiaction.httpclient.http;

/**
 * An HTTP network callback that is invoked when an asynchronous HTTP request is
 * complete.
 */
public interface HttpResponse$Callback<T> {

    /**
     * Callback method that is invoked when a Http request is complete.
     *
     * @see {@link HttpResponse}
     */
    public void onComplete(HttpResponse<T> response);
}
