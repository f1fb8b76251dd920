/*
 * Names the app target of a service through its bundle, module, ability and form names, alongside
 * the intent name, the material type and a JsonArray of content info. All fields are plain mutable
 * values that start as null and are stored without checks.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

import com.google.gson.JsonArray;

/**
 * 服务信息
 */

public class ServiceInfo {
    /**
     * 能力名称
     */
    private String abilityName;

    /**
     * 包名
     */
    private String bundleName;

    /**
     * 内容信息
     */
    private JsonArray contentInfo;

    /**
     * 表单名称
     */
    private String formName;

    /**
     * 意图名称
     */
    private String intentName;

    /**
     * 素材类型
     */
    private String materialType;

    /**
     * 模块名称
     */
    private String moduleName;

    public String getAbilityName() {
        return abilityName;
    }

    public String getBundleName() {
        return bundleName;
    }

    /**
     * Returns the stored JsonArray itself rather than a copy, so adding to or removing from the
     * result changes this ServiceInfo's content info as well.
     */
    public JsonArray getContentInfo() {
        return contentInfo;
    }

    public String getFormName() {
        return formName;
    }

    public String getIntentName() {
        return intentName;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setContentInfo(JsonArray contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
