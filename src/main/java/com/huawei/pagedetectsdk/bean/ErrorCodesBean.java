/*
 * Mutable status record filled in by a detection step; RoiDetectEngine sets the facility name, a
 * ResultCode string, a readable description and the native call's duration in milliseconds. Fields
 * stay null or zero until set.
 */
package com.huawei.pagedetectsdk.bean;

public class ErrorCodesBean {
    private String facility;

    private String specificCode;

    private String description;

    private long costTime;

    public String getFacility() {
        return facility;
    }

    public String getSpecificCode() {
        return specificCode;
    }

    public String getDescription() {
        return description;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public void setSpecificCode(String specificCode) {
        this.specificCode = specificCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
