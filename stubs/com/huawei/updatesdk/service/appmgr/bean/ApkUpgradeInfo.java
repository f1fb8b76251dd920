// Stand-in for the app store update SDK bean com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
// (vendor SDK): an update the store offers.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String package_;
    private String version_;
    private int versionCode_;
    private int oldVersionCode_;

    public ApkUpgradeInfo(String packageName, String version, int versionCode, int oldVersionCode) {
        this.package_ = packageName;
        this.version_ = version;
        this.versionCode_ = versionCode;
        this.oldVersionCode_ = oldVersionCode;
    }

    public String getPackage_() {
        return package_;
    }

    public String getVersion_() {
        return version_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }

    public int getOldVersionCode_() {
        return oldVersionCode_;
    }

    @Override
    public String toString() {
        return "ApkUpgradeInfo{package=" + package_ + ", version=" + version_ + ", versionCode=" + versionCode_
                + ", oldVersionCode=" + oldVersionCode_ + "}";
    }
}
