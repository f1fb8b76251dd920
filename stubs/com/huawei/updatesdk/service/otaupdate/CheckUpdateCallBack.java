// Stand-in for the app store update SDK callback
// com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack (vendor SDK).
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
