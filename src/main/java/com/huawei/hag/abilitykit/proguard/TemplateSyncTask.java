/*
 * Asks the remote data service to sync templates with code 1021 and, when the reply arrives,
 * decides whether local template files need updating. viaUriCopyFile schedules the shared unbind,
 * records the time of the successful sync, and compares the timestamp stored in preferences with
 * the one in secure settings. Only when they differ and the settings hold a non-empty config JSON
 * does it parse the config and queue a CopyFileAndUpdateSpTask at priority 2, which does the copy
 * and stores the new timestamp.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;
import com.huawei.hag.abilitykit.utils.PriorityThreadPoolUtil;

import java.util.List;

import org.json.JSONObject;

public class TemplateSyncTask extends PriorityRunnable {
    public final KitServerRemoteManager manager;
    public final JSONObject request;

    public TemplateSyncTask(KitServerRemoteManager manager, int priority, JSONObject request) {
        super(priority);
        this.manager = manager;
        this.request = request;
    }

    @Override // com.huawei.hag.abilitykit.utils.PriorityRunnable
    public void run() {
        AbilityKitUtil.logInfo("KitServerRemoteManager", "templateSync run");
        IJsDataService service = this.manager.getManager();
        // No reply callback exists on this path, so a missing service just ends the task.
        if (service == null) {
            AbilityKitUtil.logError("KitServerRemoteManager", "templateSync, binder is null");
            return;
        }
        service.dealJsData(1021, this.request.toString(), (uriStr, code) -> viaUriCopyFile(uriStr, code));
    }

    private void viaUriCopyFile(String uriStr, int code) {
        KitServerRemoteManager manager = this.manager;
        // The unbind is scheduled before the code is checked, so the connection is released on
        // every reply.
        manager.scheduleUnbind();
        AbilityKitUtil.logInfo("KitServerRemoteManager", "viaUriCopyFile, retCode: " + code);
        if (code != 0) {
            AbilityKitUtil.logError("KitServerRemoteManager", "viaUriCopyFile, retCode is not success");
        } else if (TextUtils.isEmpty(uriStr)) {
            AbilityKitUtil.logError("KitServerRemoteManager", "viaUriCopyFile, uriStr is empty");
        } else {
            Context context = AppContext.getContext();
            // Written for any successful non-empty reply, even when the timestamps then match and
            // nothing is copied.
            AbilityKitUtil.putPreferenceStr(context, AbilityKitUtil.buildSpName("com.huawei.ohos.suggestion", "_AbilityKit_Template"),
                    "abilityKitSdk_sp_last_sync_success_ts", String.valueOf(System.currentTimeMillis()));
            String timestamp = Settings.Secure.getString(context.getContentResolver(),
                    "famanager_contentcardinfo_timestamp");
            // A missing stored value defaults to "0"; if the settings value is null, equals is
            // false and the sync goes on to read the config.
            if (AbilityKitUtil.getPreferenceStr(context, AbilityKitUtil.buildSpName("com.huawei.ohos.suggestion", "_AbilityKit_Template"),
                    "abilitykitsdk_sp_contentcardinfo_timestamp", "0").equals(timestamp)) {
                AbilityKitUtil.logInfo("KitServerRemoteManager", "The local version is the same as that in settings, return");
            } else {
                String configJson = Settings.Secure.getString(context.getContentResolver(), "famanager_contentcard_config");
                if (TextUtils.isEmpty(configJson)) {
                    AbilityKitUtil.logWarn("KitServerRemoteManager", "configJson is empty, return");
                } else {
                    AbilityKitUtil.logDebug("KitServerRemoteManager", "viaUriCopyFile configJson: " + configJson);
                    // The TypeToken supplies the List<TemplateConfigBean> type so Gson builds a
                    // list of beans.
                    List list = new Gson().fromJson(configJson, new TemplateConfigTypeToken(manager).getType());
                    // The timestamp is passed along instead of saved here, so it is stored only
                    // after the copy succeeds.
                    PriorityThreadPoolUtil.executor(new CopyFileAndUpdateSpTask(manager, 2, context, uriStr, list, timestamp, configJson));
                }
            }
        }
    }
}
