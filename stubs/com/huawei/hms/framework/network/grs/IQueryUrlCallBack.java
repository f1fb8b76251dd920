// Stand-in for the HMS GRS callback com.huawei.hms.framework.network.grs.IQueryUrlCallBack (vendor
// SDK).
package com.huawei.hms.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int code);
}
