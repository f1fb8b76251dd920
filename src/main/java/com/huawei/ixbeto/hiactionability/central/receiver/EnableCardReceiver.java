/*
 * Handles the enable-card broadcast. It relays the intent to two packages when the key extra
 * matches, then turns the enable and type extras into a JSON body. With a network, that body is
 * applied at once through CardSettingsHelper; without one, it is stored under the
 * disable_server_cache setting.
 */
package com.huawei.ixbeto.hiactionability.central.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hag.abilitykit.proguard.CardSettingsHelper;
import app.log.Logger;
import com.huawei.ixbeto.hiactionability.central.util.HiActionUtil;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;

/**
 * HiActionServer enable card setting receiver.
 */
public class EnableCardReceiver extends BroadcastReceiver {
    private static final String TAG = "EnableCardReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(TAG, "EnableCardReceiver is received.");
        if (intent == null) {
            Logger.info(TAG, "intent is null.");
            return;
        }

        if (!TextUtils.equals("com.huawei.hiaction.enablecard", intent.getAction())) {
            Logger.warn(TAG, "unKnown action:" + intent.getAction());
            return;
        }

        String key = IntentExtraUtil.getStringExtra(intent, "key");
        // -1 marks a missing extra. The relay below runs before the check on these values, so it
        // happens even when enable or type is absent.
        int enable = IntentExtraUtil.getIntExtra(intent, "enable", -1);
        int type = IntentExtraUtil.getIntExtra(intent, "type", -1);
        if (TextUtils.equals(key, "comm_enable_1")) {
            // setPackage changes this same intent object, so the second broadcast targets only the
            // second package.
            intent.setPackage("com.huawei.recsys");
            context.sendBroadcast(intent);
            intent.setPackage("com.huawei.contentsensor");
            context.sendBroadcast(intent);
        }

        if (type == -1 || enable == -1) {
            Logger.warn(TAG, "type or enable is invalid, ignore");
            return;
        }

        // Only enable == 1 gives "on"; 0 or any other value gives "off". For example, enable 1
        // with type 3 yields the body {"oper":"on","type":3}.
        String oper = HiActionUtil.getEnableOper(enable);
        String body = HiActionUtil.getDisableInfo(oper, type);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.warn(TAG, "network is unavailable, save settings");
            String disableCacheSettings = HiActionSettings.getSettingBody(context, body, "disable_server_cache");
            HiActionSettings.setProperty(context, "disable_server_cache", disableCacheSettings);
            return;
        }

        CardSettingsHelper.applyEnableSetting(context, body);
    }
}
