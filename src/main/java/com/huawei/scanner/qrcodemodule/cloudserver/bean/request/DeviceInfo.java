/*
 * Carries the five device description strings sent inside a rule query request. Each is a plain
 * field with a getter and setter and stays null until set. CloudRulesQuery.queryCache fills them
 * all before the request object is turned into JSON.
 */
package com.huawei.scanner.qrcodemodule.cloudserver.bean.request;

/**
 * 查询规则请求 DeviceInfo 信息字段
 */
public class DeviceInfo {
    /**
     * 终端系统版本
     */
    private String androidVersion;

    /**
     * EMUI版本号
     */
    private String emuiVersion;

    /**
     * 终端品牌营销名
     */
    private String marketingName;

    /**
     * 终端品牌
     */
    private String terminalBrand;

    /**
     * 终端型号
     */
    private String terminalType;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getEmuiVersion() {
        return emuiVersion;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public String getTerminalBrand() {
        return terminalBrand;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    /**
     * CloudRulesQuery.queryCache sets this to the constant "CN" instead of a value read from the
     * device.
     */
    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
