package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import com.huawei.ixbeto.hiactionability.central.ActionAdapter;

/**
 * What the action service gives up when it ends: its adapter releases the abilities; the next start
 * initialises it again.
 */
public final class ServiceResourceHelper {
    private ServiceResourceHelper() {
    }

    public static void release(Context context) {
        ActionAdapter.getInstance(context.getApplicationContext()).destroy();
    }
}
