package com.huawei.ixbeto;

import android.app.Application;

import androidx.annotation.CallSuper;

import app.di2.ApplicationComponentBase;
import app.di2.DaggerAppComponent;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for BaseIxbeToApplication. It holds the application component, built on first use
 * from app.di2.DaggerAppComponent, and injects the application once in onCreate.
 */
public abstract class Hilt_BaseIxbeToApplication extends Application implements GeneratedComponentManagerHolder {
    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            () -> DaggerAppComponent.builder()
                    .applicationContextModule(new ApplicationContextModule(Hilt_BaseIxbeToApplication.this))
                    .build());

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // android.app.Application
    @CallSuper
    public void onCreate() {
        hiltInternalInject();
        super.onCreate();
    }

    protected void hiltInternalInject() {
        if (!injected) {
            injected = true;
            ((ApplicationComponentBase) generatedComponent())
                    .inject(UnsafeCasts.<BaseIxbeToApplication>unsafeCast(this));
        }
    }
}
