package com.huawei.ohos.localability;

/**
 * Stand-in for the HarmonyOS form SDK's description of a form that an app's module offers.
 */
public class FormInfo {
    private final String bundleName;
    private final String moduleName;
    private final String abilityName;
    private final String formName;
    private final boolean defaultForm;

    public FormInfo(String bundleName, String moduleName, String abilityName, String formName, boolean defaultForm) {
        this.bundleName = bundleName;
        this.moduleName = moduleName;
        this.abilityName = abilityName;
        this.formName = formName;
        this.defaultForm = defaultForm;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getFormName() {
        return formName;
    }

    public boolean isDefaultForm() {
        return defaultForm;
    }
}
