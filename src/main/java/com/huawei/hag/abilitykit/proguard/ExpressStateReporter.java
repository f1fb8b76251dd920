package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import app.log.Logger;

/**
 * Records the parcel state changes and deletions that ExpressProvider sees.
 */
public class ExpressStateReporter {
    private static final String TAG = "ExpressStateReporter";

    public static void reportState(Context context, int state) {
        if (state != -1) {
            Logger.info(TAG, "express state: " + state);
        }
    }

    public static void reportDeleted(Context context, boolean hasSignedExpress) {
        Logger.info(TAG, "express deleted, signed: " + hasSignedExpress);
    }
}
