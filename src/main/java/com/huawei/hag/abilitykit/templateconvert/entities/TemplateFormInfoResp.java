/*
 * Response form of a template form: the name, dimension, package, module and service names, with
 * the form intent info kept as a String instead of the FormIntentInfo object that TemplateFormInfo
 * carries. It has no fields for formName, displayForm or versionInfo. TemplateEntity holds a list
 * of these for each recommendation id.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

/**
 * 模板信息表单
 */

public class TemplateFormInfoResp {
    /**
     * 名称
     */
    private String name;

    /**
     * 尺寸
     */
    private String dimension;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 模块名称
     */
    private String moduleName;

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 意图信息
     */
    private String formIntentInfo;

    public String getDimension() {
        return dimension;
    }

    /**
     * Returned exactly as stored; any structure inside the string must be parsed by the caller.
     */
    public String getFormIntentInfo() {
        return formIntentInfo;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setFormIntentInfo(String formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
