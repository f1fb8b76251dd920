package com.huawei.hag.abilitykit.proguard;

import com.huawei.ixbeto.IxbeToMainActivity;

/**
 * Hilt's entry point into the activity component for IxbeToMainActivity: Hilt_IxbeToMainActivity
 * injects the screen through it once a context is available.
 */
public interface IxbeToMainActivityInjector {
    void injectIxbeToMainActivity(IxbeToMainActivity ixbeToMainActivity);
}
