/*
 * Gson-mapped message that groups one ability's basic info, business info, caller info, an
 * exposure message version string, operate info and a resource id. Each @SerializedName value
 * equals its field name, so the JSON keys stay fixed even if a field is renamed. Fields start
 * null, and the accessors neither check nor copy, so a caller reads back exactly the object it
 * set.
 */
package com.huawei.hag.abilitykit.entities;

import com.google.gson.annotations.SerializedName;

public class ReceiptMsg {
    @SerializedName("abilityBasicInfo")
    private AbilityBasicInfo abilityBasicInfo;

    @SerializedName("businessInfo")
    private BusinessInfo businessInfo;

    @SerializedName("callerInfo")
    private CallerInfo callerInfo;

    @SerializedName("exposureMsgVer")
    private String exposureMsgVer;

    @SerializedName("operateInfo")
    private OperateInfo operateInfo;

    /**
     * Nests one level deeper: ResourceId holds the resourceid string and a ResourceInfoMessage.
     */
    @SerializedName("resourceId")
    private ResourceId resourceId;

    public AbilityBasicInfo getAbilityBasicInfo() {
        return abilityBasicInfo;
    }

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public CallerInfo getCallerInfo() {
        return callerInfo;
    }

    public String getExposureMsgVer() {
        return exposureMsgVer;
    }

    public OperateInfo getOperateInfo() {
        return operateInfo;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    public void setAbilityBasicInfo(AbilityBasicInfo abilityBasicInfo) {
        this.abilityBasicInfo = abilityBasicInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }

    public void setExposureMsgVer(String exposureMsgVer) {
        this.exposureMsgVer = exposureMsgVer;
    }

    public void setOperateInfo(OperateInfo operateInfo) {
        this.operateInfo = operateInfo;
    }

    public void setResourceId(ResourceId resourceId) {
        this.resourceId = resourceId;
    }
}
