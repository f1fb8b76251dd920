/*
 * Forwards each broadcast to ReceiverDispatcher by its action string, passing the context and
 * intent on unchanged. A null intent, or an intent without an action, is logged and dropped,
 * because the action is the dispatch key.
 */
package com.huawei.ixbeto.hiactionability.central.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.ReceiverDispatcher;

/**
 * Dispatch receiver.
 */
public class DispatchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.error("DispatchReceiver", "onReceive. intent is null");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            Logger.warn("DispatchReceiver", "action is null" + intent.toString());
            return;
        }

        Logger.debug("DispatchReceiver", "onReceiver action : " + action);
        ReceiverDispatcher.getInstance().dispatch(action, context, intent);
    }
}
