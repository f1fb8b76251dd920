package com.huawei.scanner.hwclassify.common;

import java.io.Serializable;

/**
 * cardService卡片查询content中卡片所属快应用的信息
 */
public class QueryRelateApp implements Serializable {
    private static final long serialVersionUID = -1L;

    private String appId;

    private String packageName;

    private String versionName;

    private long versionCode;

    private String certificate;

    private String appIconUrl;

    private long appMinPlatformVer;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public long getAppMinPlatformVer() {
        return appMinPlatformVer;
    }
}
