package com.huawei.hag.abilitykit.proguard;

import app.log.Logger;

/**
 * Set up once before a card type is switched on Android Q and later; no caller asks more of it.
 */
public final class CardEnableManager {
    private static final CardEnableManager INSTANCE = new CardEnableManager();

    private volatile boolean initialised;

    private CardEnableManager() {
    }

    public static CardEnableManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (!initialised) {
            initialised = true;
            Logger.info("CardEnableManager", "init");
        }
    }
}
