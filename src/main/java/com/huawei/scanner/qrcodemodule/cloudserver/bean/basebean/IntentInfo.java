package com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean;

/**
 * 基础bean IntentInfo: how an app opens a code that a cloud rule matches.
 */
public class IntentInfo {
    private int appType;
    private String packageName;
    private String action;
    private String activity;
    private String appVersion;
    private String extraValueKey;
    private String url;
    private int urlValueType;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getExtraValueKey() {
        return extraValueKey;
    }

    public void setExtraValueKey(String extraValueKey) {
        this.extraValueKey = extraValueKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlValueType() {
        return urlValueType;
    }

    public void setUrlValueType(int urlValueType) {
        this.urlValueType = urlValueType;
    }
}
