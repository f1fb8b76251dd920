/*
 * Adds Hilt injection to IxbeToMainActivity, which the cast in injectActivity expects this object
 * to be. The constructor registers a context-available listener, so injection runs as soon as the
 * activity's context exists. componentManager creates the ActivityComponentManager at most once
 * under componentLock, and both generatedComponent and the view model factory go through it.
 */
package com.huawei.ixbeto;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hag.abilitykit.proguard.IxbeToMainActivityInjector;
import com.huawei.ixbeto.sheetuikit.SheetResultActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for IxbeToMainActivity. It builds the activity component lazily and injects the
 * subclass once.
 */
public abstract class Hilt_IxbeToMainActivity extends SheetResultActivity implements GeneratedComponentManagerHolder {
    /**
     * Declared volatile so the unlocked first null check in componentManager sees a fully created
     * manager; the field is written only inside the lock.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injection runs, so repeated context callbacks inject only once, and a failed
     * injection is not attempted again.
     */
    public boolean injected = false;

    public Hilt_IxbeToMainActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_IxbeToMainActivity.this.injectActivity();
            }
        });
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        if (this.activityComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = createComponentManager();
                }
            }
        }
        return this.activityComponentManager;
    }

    /**
     * Not final, so a subclass can supply a different manager; componentManager calls it at most
     * once.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((IxbeToMainActivityInjector) generatedComponent()).injectIxbeToMainActivity((IxbeToMainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the inherited default factory instead of replacing it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
