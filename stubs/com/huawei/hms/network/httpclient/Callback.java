// Stand-in for the HMS network kit class com.huawei.hms.network.httpclient.Callback (vendor SDK).
package com.huawei.hms.network.httpclient;

public abstract class Callback<T> {
    public abstract void onResponse(Submit<T> submit, Response<T> response);

    public abstract void onFailure(Submit<T> submit, Throwable throwable);
}
