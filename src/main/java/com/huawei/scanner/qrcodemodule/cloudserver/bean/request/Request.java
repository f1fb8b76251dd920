package com.huawei.scanner.qrcodemodule.cloudserver.bean.request;

/**
 * 云侧请求公共字段：QueryCacheReq 与 ReportResultReq 的基类，随子类字段一起由 Gson 写成 JSON
 */
public class Request {
    /**
     * 请求流水号
     */
    private String transactionID;

    /**
     * 接口版本
     */
    private String version;

    /**
     * 终端信息
     */
    private DeviceInfo deviceInfo;

    /**
     * 系统语言
     */
    private String lang;

    /**
     * 调用方包名
     */
    private String appPkgName;

    /**
     * 调用方版本
     */
    private String appVersion;

    /**
     * SDK 版本
     */
    private String sdkVersion;

    /**
     * 服务版本
     */
    private String serviceVersion;

    /**
     * 接入方标识
     */
    private String hmsCoreAppId;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public String getHmsCoreAppId() {
        return hmsCoreAppId;
    }

    public void setHmsCoreAppId(String hmsCoreAppId) {
        this.hmsCoreAppId = hmsCoreAppId;
    }
}
