/*
 * Stand-in for the HMS trusted-service answer com.huawei.hms.support.api.entity.tss.GetDeviceIdResp.
 */
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdResp {
    private final int idType;
    private final String idValue;

    public GetDeviceIdResp(int idType, String idValue) {
        this.idType = idType;
        this.idValue = idValue;
    }

    public int getIdType() {
        return idType;
    }

    public String getIdValue() {
        return idValue;
    }
}
