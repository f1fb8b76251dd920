package com.huawei.hag.abilitykit.entities;

import java.util.List;

/**
 * 接口支持的设备信息
 */
public class ApiSupport {

    /**
     * 接口名称
     */
    private String apiName;

    /**
     * 接口支持的设备
     */
    private List<String> supportDevices;

    /**
     * 获取接口名称
     *
     * @return 接口名称
     */
    public String getApiName() {
        return apiName;
    }

    /**
     * 获取接口支持的设备
     *
     * @return 接口支持的设备
     */
    public List<String> getSupportDevices() {
        // Returns the stored list itself, so edits made by a caller change this object. It is null
        // until setSupportDevices is called.
        return supportDevices;
    }

    /**
     * 设置接口名称
     *
     * @param apiName 接口名称
     */
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * 设置接口支持的设备
     *
     * @param supportDevices 接口支持的设备
     */
    public void setSupportDevices(List<String> supportDevices) {
        this.supportDevices = supportDevices;
    }
}
