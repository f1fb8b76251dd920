/*
 * Adds Hilt injection to IxbeToService, which the cast in injectService expects this object to be.
 * onCreate injects before calling super.onCreate. The ServiceComponentManager is created lazily,
 * at most once, using double-checked locking on componentLock and a volatile field.
 */
package com.huawei.ixbeto;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;

import com.huawei.hag.abilitykit.proguard.IxbeToServiceInjector;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for IxbeToService. It builds the service component lazily and injects the subclass
 * once.
 */
public abstract class Hilt_IxbeToService extends LifecycleService implements GeneratedComponentManagerHolder {
    public final Object componentLock = new Object();
    /**
     * Set before injection runs, so a second onCreate or a direct injectService call does nothing.
     */
    public boolean injected = false;
    public volatile ServiceComponentManager serviceComponentManager;

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ServiceComponentManager componentManager() {
        if (this.serviceComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.serviceComponentManager == null) {
                    this.serviceComponentManager = createComponentManager();
                }
            }
        }
        return this.serviceComponentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public void injectService() {
        if (!this.injected) {
            this.injected = true;
            ((IxbeToServiceInjector) generatedComponent()).injectIxbeToService((IxbeToService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.lifecycle.LifecycleService, android.app.Service
    @CallSuper
    public void onCreate() {
        // Because injection comes before super.onCreate, injected fields are ready when lifecycle
        // observers receive ON_CREATE.
        injectService();
        super.onCreate();
    }
}
