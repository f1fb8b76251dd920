/*
 * Pairs a list of ApiSupport entries with a KitInfo; both fields are public, so they can be read
 * or replaced directly as well as through the accessors.
 */
package com.huawei.hag.abilitykit.entities;

import java.util.List;

public class VersionKitInfo {
    public List<ApiSupport> apiSupportList;

    public KitInfo KitInfo;

    public List<ApiSupport> getApiSupportList() {
        return apiSupportList;
    }

    public KitInfo getKitInfo() {
        return KitInfo;
    }

    public void setApiSupportList(List<ApiSupport> apiSupportList) {
        this.apiSupportList = apiSupportList;
    }

    public void setKitInfo(KitInfo kitInfo) {
        this.KitInfo = kitInfo;
    }
}
