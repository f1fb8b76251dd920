/*
 * Describes one template form by its form name, package, module, service, name, dimension and
 * display form, along with a parsed FormIntentInfo and a list of VersionInfo entries. clone()
 * gives a shallow copy, so a clone shares the same formIntentInfo object and versionInfo list with
 * the original. toString prints every field and nests the toString output of those two.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

import java.util.List;

/**
 * 模板信息表单
 */

public class TemplateFormInfo implements Cloneable {
    /**
     * 表单名称
     */
    private String formName;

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
     * 名称
     */
    private String name;

    /**
     * 尺寸
     */
    private String dimension;

    /**
     * 意图信息
     */
    private FormIntentInfo formIntentInfo;

    /**
     * 展示形式
     */
    private String displayForm;

    /**
     * Each VersionInfo pairs a version and dependent type with per-dimension capacities; the list
     * is null until set and is kept by reference.
     */
    private List<VersionInfo> versionInfo;

    public String getDimension() {
        return dimension;
    }

    public String getDisplayForm() {
        return displayForm;
    }

    public FormIntentInfo getFormIntentInfo() {
        return formIntentInfo;
    }

    public String getFormName() {
        return formName;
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

    public List<VersionInfo> getVersionInfo() {
        return versionInfo;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDisplayForm(String displayForm) {
        this.displayForm = displayForm;
    }

    public void setFormIntentInfo(FormIntentInfo formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setFormName(String formName) {
        this.formName = formName;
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

    public void setVersionInfo(List<VersionInfo> versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Override
    public String toString() {
        // Concatenation calls toString on formIntentInfo and on each list element, and prints
        // "null" for unset fields. Neither FormIntentInfo nor VersionInfo overrides toString, so
        // those two print in Object's form of class name and hash code.
        return "TemplateFormInfo{" +
                "formName='" + formName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", name='" + name + '\'' +
                ", dimension='" + dimension + '\'' +
                ", formIntentInfo=" + formIntentInfo +
                ", displayForm='" + displayForm + '\'' +
                ", versionInfo=" + versionInfo +
                '}';
    }

    /**
     * super.clone() builds a new object of the runtime class with every field reference copied.
     * Strings are immutable, but formIntentInfo and versionInfo still point at the original's
     * objects, so copy those before editing a clone.
     */
    @Override
    public TemplateFormInfo clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        if (obj != null && obj instanceof TemplateFormInfo) {
            return (TemplateFormInfo) obj;
        }
        return null;
    }
}
