// Stand-in for the HMS network kit class com.huawei.hms.network.httpclient.Submit (vendor SDK): one
// call that can be run once, in place or on a background thread.
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public abstract class Submit<T> implements Cloneable {
    public abstract Response<T> execute() throws IOException;

    public abstract void enqueue(Callback<T> callback);

    public abstract Request request();

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract boolean isExecuted();

    public abstract RequestFinishedInfo getRequestFinishedInfo();

    @Override
    public abstract Submit<T> clone();
}
