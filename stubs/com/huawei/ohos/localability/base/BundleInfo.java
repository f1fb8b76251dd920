package com.huawei.ohos.localability.base;

import java.util.List;

/**
 * Stand-in for the HarmonyOS bundle SDK's description of an installed app: its modules.
 */
public class BundleInfo {
    private final List<HapModuleInfo> hapModuleInfos;

    public BundleInfo(List<HapModuleInfo> hapModuleInfos) {
        this.hapModuleInfos = hapModuleInfos;
    }

    public List<HapModuleInfo> getHapModuleInfos() {
        return hapModuleInfos;
    }
}
