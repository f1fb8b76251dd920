/*
 * Data holder for a list of destination device-type entries, each holding one devType string.
 */
package com.huawei.ixbeto.casedeviceprojection.beans;

import java.util.List;

/**
 * RequestNearDeviceListCommandData.
 */
public class RequestNearDeviceListCommandDataBean {

    private List<DestDeviceTypeListBean> destDeviceTypeList;

    public List<DestDeviceTypeListBean> getDestDeviceTypeList() {
        return destDeviceTypeList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through the
     * getter; a null list stays null.
     */
    public void setDestDeviceTypeList(List<DestDeviceTypeListBean> destDeviceTypeList) {
        this.destDeviceTypeList = destDeviceTypeList;
    }

    public static class DestDeviceTypeListBean {
        private String devType;

        public String getDevType() {
            return devType;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }
    }
}
