package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import com.huawei.ixbeto.hiactionability.central.ActionAdapter;

/**
 * Makes sure, before the action service answers a caller, that its adapter has registered the
 * abilities and handed them the message pipe (once per process).
 */
public final class DataChecker {
    private static final DataChecker INSTANCE = new DataChecker();

    private DataChecker() {
    }

    public static DataChecker getInstance() {
        return INSTANCE;
    }

    public void check(Context context) {
        ActionAdapter adapter = ActionAdapter.getInstance(context.getApplicationContext());
        if (!adapter.isAlreadyInit()) {
            adapter.init();
        }
    }
}
