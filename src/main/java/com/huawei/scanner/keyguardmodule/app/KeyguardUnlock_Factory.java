/*
 * Dagger factory for KeyguardUnlock with no scope or qualifier. create returns one shared factory
 * from the lazily loaded InstanceHolder, while get delegates to newInstance, which constructs a
 * fresh KeyguardUnlock each time.
 */
package com.huawei.scanner.keyguardmodule.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KeyguardUnlock_Factory implements Factory<KeyguardUnlock> {
  @Override
  public KeyguardUnlock get() {
    return newInstance();
  }

  public static KeyguardUnlock_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KeyguardUnlock newInstance() {
    return new KeyguardUnlock();
  }

  public static final class InstanceHolder {
    private static final KeyguardUnlock_Factory INSTANCE = new KeyguardUnlock_Factory();

    private InstanceHolder() {
    }
  }
}
