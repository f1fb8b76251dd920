/*
 * Handles the enable-card broadcast. For one specific key it forwards the received intent to two
 * other packages and records the common enable value through ParamJsonUtil. Then, when both the
 * type and enable extras are present, it builds a JSON disable request from them. That request
 * goes to DisableSettingUtil when the network is available. Otherwise it is passed through
 * getSettingBody and stored as the disable_server_cache property.
 */
package com.huawei.hitouch.central.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hitouch.central.param.ParamJsonUtil;
import com.huawei.hitouch.central.util.DisableSettingUtil;
import com.huawei.hitouch.central.util.HiActionUtil;
import com.huawei.hitouch.common.data.HiActionSettings;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.common.util.NetworkUtil;

public class EnableCardReceiver extends BroadcastReceiver {
    private static final String TAG = EnableCardReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "EnableCardReceiver is received.");
        if (intent == null) {
            LogUtil.i(TAG, "intent is null.");
            return;
        }

        // Any other action is logged and dropped.
        if (!TextUtils.equals("com.huawei.hiaction.enablecard", intent.getAction())) {
            LogUtil.w(TAG, "unKnown action:" + intent.getAction());
            return;
        }

        String key = intent.getStringExtra("key");
        // -1 is the default for a missing extra and is rejected as invalid below.
        int enable = intent.getIntExtra("enable", -1);
        int type = intent.getIntExtra("type", -1);

        // Forwarding runs before the type/enable check, so it happens even when those extras are
        // absent. setPackage changes the received intent in place, so each send targets only the
        // package set just before it.
        if (TextUtils.equals(key, "comm_enable_1")) {
            intent.setPackage("com.huawei.recsys");
            context.sendBroadcast(intent);
            intent.setPackage("com.huawei.contentsensor");
            context.sendBroadcast(intent);
            ParamJsonUtil.setCommEnable(enable);
        }

        if (type == -1 || enable == -1) {
            LogUtil.w(TAG, "type or enable is invalid, ignore");
            return;
        }

        // enable 1 gives operation "on" and any other value gives "off"; the body holds that
        // operation together with the type.
        String operation = HiActionUtil.getOperation(enable);
        String body = HiActionUtil.buildDisableInfo(operation, type);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogUtil.w(TAG, "network is unavailable, save settings");
            String settingBody = HiActionSettings.getSettingBody(context, body, "disable_server_cache");
            HiActionSettings.setProperty(context, "disable_server_cache", settingBody);
            return;
        }

        DisableSettingUtil.sendRequest(context, body);
    }
}
