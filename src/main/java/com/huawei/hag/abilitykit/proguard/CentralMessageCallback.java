package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCallback;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;

/**
 * The action adapter's own message: the system action app says that the bound phone number was
 * unbound, so the one kept here goes too.
 */
public class CentralMessageCallback implements IMessagePipeCallback {
    private static final String TAG = "CentralMessageCallback";

    @Override
    public void onPush(Context context, Intent intent) {
        if (context == null) {
            Logger.warn(TAG, "message pipe not initialised");
            return;
        }
        Logger.info(TAG, "unbind phone pushed");
        HiActionSettings.unbindPhone(context, true);
    }
}
