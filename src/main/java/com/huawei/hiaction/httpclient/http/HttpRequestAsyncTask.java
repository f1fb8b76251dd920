/*
 * Runs HttpRequest.executeAndWait off the calling thread through AsyncTask, using a retry flag
 * that is set before the task starts. executeOnSettingsExecutor submits the task to the shared
 * thread pool and signals rejection by returning null.
 */
package com.huawei.hiaction.httpclient.http;

import android.os.AsyncTask;

import com.huawei.hiaction.httpclient.util.Logger;

import java.util.concurrent.RejectedExecutionException;

/**
 * Asynchronous HttpRequest task.
 *
 * 
 * @see HttpRequest#executeAsync(boolean)
 */
public class HttpRequestAsyncTask<T> extends
        AsyncTask<Void, Void, HttpResponse<T>> {

    public static final String DEBUG_TAG = "9945765,5";

    private static final String TAG = "HttpRequestAsyncTask";

    /**
     * Retry is on by default; HttpRequest.executeAsync always overrides it with its own argument.
     */
    private boolean mRetry = true;

    private final HttpRequest<T> mRequest;

    public HttpRequestAsyncTask(HttpRequest<T> request) {
        this.mRequest = request;
    }

    public void setRetry(boolean aMRetry) {
        this.mRetry = aMRetry;
    }

    /**
     * Executes this request.
     *
     */
    @Override
    protected HttpResponse<T> doInBackground(Void... params) {
        // A task built with a null request finishes with a null response.
        return mRequest != null ? mRequest.executeAndWait(mRetry) : null;
    }

    HttpRequestAsyncTask<T> executeOnSettingsExecutor() {
        try {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return this;
        } catch (RejectedExecutionException e) {
            Logger.e(TAG, "HttpRequestAsyncTask queue is full, reject");
            return null;
        }
    }
}
