/*
 * Dagger factory for KeyguardSecurityStatus, whose scope metadata marks it activity-scoped. create
 * hands out one shared factory held by InstanceHolder, which the JVM initializes on first access.
 * get and newInstance, by contrast, build a new object on every call.
 */
package com.huawei.scanner.keyguardmodule.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ActivityScoped")
@QualifierMetadata
@DaggerGenerated
public final class KeyguardSecurityStatus_Factory implements Factory<KeyguardSecurityStatus> {
  @Override
  public KeyguardSecurityStatus get() {
    return newInstance();
  }

  public static KeyguardSecurityStatus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KeyguardSecurityStatus newInstance() {
    return new KeyguardSecurityStatus();
  }

  public static final class InstanceHolder {
    private static final KeyguardSecurityStatus_Factory INSTANCE = new KeyguardSecurityStatus_Factory();

    private InstanceHolder() {
    }
  }
}
