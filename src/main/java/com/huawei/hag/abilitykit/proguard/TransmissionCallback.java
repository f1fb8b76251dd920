package com.huawei.hag.abilitykit.proguard;

/**
 * The answer of a data transmission of the action service.
 */
public interface TransmissionCallback {
    void onSuccess();

    void onFailure();
}
