package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import app.log.Logger;
import com.huawei.hiaction.sdk.HiActionManagerConstants;
import com.huawei.hitouch.expressmodule.api.ExpressAbility;
import com.huawei.ixbeto.digestmodule.DigestAbility;
import com.huawei.ixbeto.hiactionability.central.dispatcher.MessageDispatcher;

/**
 * The action service's dispatchers: the abilities by service type (HiActionManagerConstants: 1
 * express, 2 digest) and the intents handed on to them.
 */
public final class ActionDispatcher {
    private static final String TAG = "ActionDispatcher";

    private ActionDispatcher() {
    }

    /**
     * Registers the abilities: express (type 1) and digest (type 2).
     */
    public static void init(Context context) {
        ServiceDispatcher dispatcher = getAbilityDispatcher();
        dispatcher.init();
        dispatcher.getServiceMap().put(HiActionManagerConstants.HIACTION_SERVICE_EXPRESS, ExpressAbility.getInstance());
        dispatcher.getServiceMap().put(HiActionManagerConstants.HIACTION_SERVICE_DIGEST, DigestAbility.getInstance());
        Logger.info(TAG, "abilities registered: " + dispatcher.getServiceMap().keySet());
    }

    public static ServiceDispatcher getAbilityDispatcher() {
        return MessageDispatcher.getInstance();
    }

    public static ReceiverDispatcher getIntentDispatcher() {
        return ReceiverDispatcher.getInstance();
    }

    public static void release(int type) {
        getAbilityDispatcher().getServiceMap().remove(type);
    }
}
