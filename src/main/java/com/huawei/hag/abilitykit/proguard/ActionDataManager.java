package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;

/**
 * The data that the action service reports when the system action app asks for it: the card
 * switches (HiActionSettings' server flags), read again when a message comes in (prepare). No file
 * names a server that takes them, so a transmission fails (0) once the flags are read.
 */
public final class ActionDataManager {
    private static final String TAG = "ActionDataManager";
    private static final ActionDataManager INSTANCE = new ActionDataManager();

    private volatile String serverFlag;

    private ActionDataManager() {
    }

    public static ActionDataManager getInstance() {
        return INSTANCE;
    }

    public void prepare(Context context) {
        serverFlag = HiActionSettings.getAllServerFlag(context);
    }

    public int transmitData(Context context) {
        if (serverFlag == null) {
            prepare(context);
        }
        Logger.warn(TAG, "no server to take the data, flags: " + serverFlag);
        return 0;
    }
}
