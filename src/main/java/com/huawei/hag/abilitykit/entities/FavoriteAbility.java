/*
 * Gathers the seven strings that identify a form to add to favorites: package, module, ability,
 * form name, dimension and the two recommendation ids. Every field is null until its setter runs
 * and nothing is checked.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 添加到收藏的入参
 *
 */
public class FavoriteAbility {
    private String packageName;
    private String moduleName;
    private String abilityName;
    private String formName;
    /**
     * A plain String; nothing here ties it to the CardDimension constants.
     */
    private String dimension;
    /**
     * recId and requestRecId share names and types with the fields in AbilityBasicInfo; this class
     * does not read them from there.
     */
    private String recId;
    private String requestRecId;

    public String getAbilityName() {
        return abilityName;
    }

    public String getDimension() {
        return dimension;
    }

    public String getFormName() {
        return formName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRecId() {
        return recId;
    }

    public String getRequestRecId() {
        return requestRecId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRequestRecId(String requestRecId) {
        this.requestRecId = requestRecId;
    }
}
