/*
 * Base for the music recognition service that lazily creates a Hilt service component and injects
 * the concrete service from it once. The component manager is built with double-checked locking on
 * lock, and the volatile field makes the finished instance visible to other threads. onCreate
 * injects before the superclass runs, and the injected flag turns later calls to inject into
 * no-ops.
 */
package com.huawei.ixbeto.musicrecognition.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import com.huawei.hag.abilitykit.proguard.MusicRecognitionService_GeneratedInjector;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MusicRecognitionService extends Service implements GeneratedComponentManagerHolder {
    public final Object lock = new Object();
    public volatile ServiceComponentManager serviceComponentManager;
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        if (this.serviceComponentManager == null) {
            synchronized (this.lock) {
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

    @Override // android.app.Service
    @CallSuper
    public void onCreate() {
        // Injection comes first, so injected fields are already set when an overriding onCreate
        // continues after its super call.
        inject();
        super.onCreate();
    }

    public void inject() {
        // The flag is set before the injector call, so a second call, even one made from inside
        // injection, returns straight away.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((MusicRecognitionService_GeneratedInjector) generatedComponent()).injectMusicRecognitionService((MusicRecognitionService) UnsafeCasts.unsafeCast(this));
    }
}
