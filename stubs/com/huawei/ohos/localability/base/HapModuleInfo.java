package com.huawei.ohos.localability.base;

/**
 * Stand-in for the HarmonyOS bundle SDK's description of one module of an app.
 */
public class HapModuleInfo {
    private final String moduleName;

    public HapModuleInfo(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
