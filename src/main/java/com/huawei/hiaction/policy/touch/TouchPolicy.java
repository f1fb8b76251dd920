/*
 * Implements the touch policy by linking the configuration helper to the policy helper. init gives
 * the configuration helper a context, then loads its blacklist and passes it to the policy helper.
 * Each check is delegated to the policy helper.
 */
package com.huawei.hiaction.policy.touch;

import android.content.Context;

import com.huawei.hiaction.hiactionconfig.ConfigrationHelper;

import app.log.Logger;

public final class TouchPolicy implements ITouchPolicy {
    private static final String TAG = "TouchPolicy";

    @Override
    public void init(Context context) {
        if (context == null) {
            Logger.debug(TAG, "init: Context is null.");
            return;
        }
        Logger.debug(TAG, "init.");
        // Must come before getBlackList, which reads the asset through the context stored here.
        ConfigrationHelper.getConfigrationHelper().init(context);
        TouchPolicyHelper.getTouchPolicyHelper()
                .init(ConfigrationHelper.getConfigrationHelper().getBlackList(), context);
    }

    @Override
    public boolean isTouchEffective(String packageName) {
        Logger.debug(TAG, "packageName: " + packageName);
        return TouchPolicyHelper.getTouchPolicyHelper().isTouchEffective(packageName);
    }
}
