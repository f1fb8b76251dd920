package com.huawei.hag.abilitykit.proguard;

/**
 * Told when the action service's adapter has initialised.
 */
public interface ServiceInitCallback {
    void onSuccess();
}
