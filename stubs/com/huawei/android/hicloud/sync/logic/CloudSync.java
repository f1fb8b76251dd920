package com.huawei.android.hicloud.sync.logic;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no
 * registry serves. This machine has no cloud app: the switch query gets no answer (null) and the
 * guide screen can't be opened.
 */
public class CloudSync {
    private static final String TAG = "CloudSync";

    /**
     * The sync switch state and whether the cloud supports the given data version; null when the
     * cloud app doesn't answer, as here.
     */
    public static int[] getSwitchStateAndVersionMatch(Context context, String syncType, int version) {
        Log.i(TAG, "no cloud app to ask for " + syncType);
        return null;
    }

    /**
     * Opens the cloud app's guide for the given module; without the cloud app nothing opens.
     */
    public static void goToHiCloudGuideActivity(Context context, String module) {
        Log.i(TAG, "no cloud app to open the guide for " + module);
    }
}
