package com.huawei.hag.abilitykit.entities;

/**
 * The version fields are public and also have accessors, so direct writes and setters change the
 * same value. All three are Strings, so parse them before comparing versions.
 */
public class KitInfo {
    /**
     * 卡片库版本信息，包含kitAPILevel、 kitInfoVer、supportMinVer
     */
    public String kitAPILevel;
    public String kitInfoVer;
    public String supportMinVer;

    /**
     * 获取API版本等级
     *
     * @return API版本等级
     */
    public String getKitAPILevel() {
        return kitAPILevel;
    }

    /**
     * 获取cardKit版本号，String 类型
     *
     * @return cardKit版本号
     */
    public String getKitInfoVer() {
        return kitInfoVer;
    }

    /**
     * 获取最低支持
     *
     * @return 版本号
     */
    public String getSupportMinVer() {
        return supportMinVer;
    }

    /**
     * 设置APILevel
     *
     * @param kitAPILevel APILevel
     */
    public void setKitAPILevel(String kitAPILevel) {
        this.kitAPILevel = kitAPILevel;
    }

    /**
     * 设置cardKit版本号
     *
     * @param kitInfoVer cardKit版本号
     */
    public void setKitInfoVer(String kitInfoVer) {
        this.kitInfoVer = kitInfoVer;
    }

    /**
     * 设置最低支持级别
     *
     * @param supportMinVer 最低支持级别
     */
    public void setSupportMinVer(String supportMinVer) {
        this.supportMinVer = supportMinVer;
    }
}
