/*
 * Common part of a request: the caller info plus two version strings, kitSdkVer and version. It is
 * a plain holder with no checks, so each field must be filled before the message is used.
 */
package com.huawei.hag.abilitykit.entities.request;

import com.huawei.hag.abilitykit.entities.CallerInfo;

public class CommonMsg {
    private CallerInfo callerInfo;

    private String kitSdkVer;

    private String version;

    public CallerInfo getCallerInfo() {
        return callerInfo;
    }

    public String getKitSdkVer() {
        return kitSdkVer;
    }

    public String getVersion() {
        return version;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }

    public void setKitSdkVer(String kitSdkVer) {
        this.kitSdkVer = kitSdkVer;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
