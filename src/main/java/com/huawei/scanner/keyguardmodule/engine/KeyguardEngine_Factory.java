/*
 * Dagger factory that supplies KeyguardEngine with no dependencies, scope or qualifier. create
 * always returns the single factory kept in InstanceHolder, which is initialized on first use, and
 * each get call goes through newInstance to build a new engine.
 */
package com.huawei.scanner.keyguardmodule.engine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KeyguardEngine_Factory implements Factory<KeyguardEngine> {
  @Override
  public KeyguardEngine get() {
    return newInstance();
  }

  public static KeyguardEngine_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KeyguardEngine newInstance() {
    return new KeyguardEngine();
  }

  public static final class InstanceHolder {
    private static final KeyguardEngine_Factory INSTANCE = new KeyguardEngine_Factory();

    private InstanceHolder() {
    }
  }
}
