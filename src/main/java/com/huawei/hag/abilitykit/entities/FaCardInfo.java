/*
 * Describes the content card of an ability: its package, class, module and service, the list of
 * forms it offers with a recommended default dimension, a minimum card version, and pass-through
 * items. AbilityBasicInfo holds one of these through getFaCardInfo; every setter stores its
 * argument as given and nothing here checks it.
 */
package com.huawei.hag.abilitykit.entities;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * fa卡片信息
 *
 */
public class FaCardInfo {
    /**
     * fa包名
     */
    private String packageName;
    /**
     * fa类名
     */
    private String clazz;
    /**
     * fa模块名
     */
    private String moduleName;
    /**
     * fa所属业务
     */
    private String serviceName;
    /**
     * 查询卡片表单接口请求参数
     */
    private JsonObject formIntentInfo;
    /**
     * 推荐的默认卡片维度
     */
    private String recommendFormDimension;

    /**
     * 卡片表单信息
     */
    private List<OhosAbilityForm> abilityForms;

    /**
     * 要求的最低卡片版本
     */
    private String requiredMinCardVersion;

    private String styleCardId;

    /**
     * 透传字段
     */
    private List<ContentCardTransBufferItem> transBuffer;

    /**
     * Returns the stored list itself, null until setAbilityForms is called; each entry carries its
     * own dimension and main-dimension flag.
     */
    public List<OhosAbilityForm> getAbilityForms() {
        return abilityForms;
    }

    public String getClazz() {
        return clazz;
    }

    /**
     * 获取查询卡片表单接口请求参数
     *
     * @return 请求参数
     */
    public JsonObject getFormIntentInfo() {
        // Kept as a Gson JsonObject, while AbilityBasicInfo keeps a field of the same name as a
        // String; this class does not convert between them.
        return formIntentInfo;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取推荐的默认卡片维度
     *
     * @return 卡片维度
     */
    public String getRecommendFormDimension() {
        // Nothing here ties this value to the dimensions in abilityForms, so it may name a
        // dimension that no entry has.
        return recommendFormDimension;
    }

    /**
     * A version held as a String; no comparison happens in this class.
     */
    public String getRequiredMinCardVersion() {
        return requiredMinCardVersion;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStyleCardId() {
        return styleCardId;
    }

    public List<ContentCardTransBufferItem> getTransBuffer() {
        return transBuffer;
    }

    public void setAbilityForms(List<OhosAbilityForm> abilityForms) {
        this.abilityForms = abilityForms;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setFormIntentInfo(JsonObject formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRecommendFormDimension(String recommendFormDimension) {
        this.recommendFormDimension = recommendFormDimension;
    }

    public void setRequiredMinCardVersion(String requiredMinCardVersion) {
        this.requiredMinCardVersion = requiredMinCardVersion;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStyleCardId(String styleCardId) {
        this.styleCardId = styleCardId;
    }

    public void setTransBuffer(List<ContentCardTransBufferItem> transBuffer) {
        this.transBuffer = transBuffer;
    }
}
