package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import com.huawei.ixbeto.hitouchcommon.common.api.IActionCommon;
import com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon;

/**
 * Hands the action service's common parts (its message pipe) to each registered ability.
 */
public final class ActionCommonRegistry {
    private ActionCommonRegistry() {
    }

    public static void register(IActionCommon actionCommon, Context context) {
        for (IServiceCommon service : ActionDispatcher.getAbilityDispatcher().getServiceMap().values()) {
            service.init(actionCommon, context);
        }
    }
}
