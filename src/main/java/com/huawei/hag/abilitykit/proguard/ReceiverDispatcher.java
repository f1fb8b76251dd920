package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon;

/**
 * Hands a broadcast or an intent of the action service to every registered ability's onReceive.
 */
public final class ReceiverDispatcher {
    private static final String TAG = "ReceiverDispatcher";
    private static final ReceiverDispatcher INSTANCE = new ReceiverDispatcher();

    private ReceiverDispatcher() {
    }

    public static ReceiverDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String action, Context context, Intent intent) {
        Logger.debug(TAG, "dispatch action: " + action);
        for (IServiceCommon service : ActionDispatcher.getAbilityDispatcher().getServiceMap().values()) {
            service.onReceive(context, intent);
        }
    }
}
