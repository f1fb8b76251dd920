// Stand-in for the HMS GRS asynchronous route callback (vendor SDK served by no registry).
package com.huawei.hms.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int code);
}
