/*
 * Carries out the file step of a template sync on the priority pool: under the lock of the shared
 * TemplateConvertStrategy it hands the URI and parsed config list to
 * TemplateFileUtil.handleTemplateFile, and only when that reports success saves the new timestamp
 * and config JSON to preferences.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import com.huawei.hag.abilitykit.utils.PriorityRunnable;

import java.util.List;

public class CopyFileAndUpdateSpTask extends PriorityRunnable {
    public final Context context;
    /**
     * Written to preferences only after the files are handled, so the stored timestamp matches
     * what is on disk.
     */
    public final String timestamp;
    public final String configJson;
    public final List configList;
    public final String uriStr;

    public CopyFileAndUpdateSpTask(KitServerRemoteManager manager, int priority, Context context, String uriStr, List configList, String timestamp, String configJson) {
        super(priority);
        this.context = context;
        this.uriStr = uriStr;
        this.configList = configList;
        this.timestamp = timestamp;
        this.configJson = configJson;
    }

    @Override // com.huawei.hag.abilitykit.utils.PriorityRunnable
    public void run() {
        AbilityKitUtil.logInfo("KitServerRemoteManager", "viaUriCopyFile handleTemplateFile starts to run.");
        TemplateConvertPresenter instance = TemplateConvertPresenter.getInstance();
        // Synchronizing on the store's mLock serializes this work with any other code that locks
        // the same object.
        synchronized (instance.store.mLock) {
            AbilityKitUtil.logInfo("TemplateConvertStrategy", "CopyFileAndUpdateSp");
            if (!TemplateFileUtil.handleTemplateFile(uriStr, configList)) {
                AbilityKitUtil.logWarn("TemplateConvertStrategy", "viaUriCopyFile handleTemplateFile failed.");
            } else {
                // TemplateSyncTask compares this stored timestamp with the settings value, so a
                // failed copy leaves the old timestamp and the next sync tries again.
                AbilityKitUtil.putPreferenceStr(context, AbilityKitUtil.buildSpName("com.huawei.ohos.suggestion", "_AbilityKit_Template"),
                        "abilitykitsdk_sp_contentcardinfo_timestamp", timestamp);
                AbilityKitUtil.putPreferenceStr(context, AbilityKitUtil.buildSpName("com.huawei.ohos.suggestion", "_AbilityKit_Template"),
                        "abilitykitsdk_sp_contentcard_config", configJson);
            }
        }
    }
}
