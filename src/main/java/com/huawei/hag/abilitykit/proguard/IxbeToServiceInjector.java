package com.huawei.hag.abilitykit.proguard;

import com.huawei.ixbeto.IxbeToService;

/**
 * Hilt's entry point into the service component for IxbeToService: Hilt_IxbeToService injects the
 * service through it in onCreate.
 */
public interface IxbeToServiceInjector {
    void injectIxbeToService(IxbeToService ixbeToService);
}
