/*
 * Dagger factory for CaRegister: get() and newInstance() each build a new object through its
 * no-argument constructor, and create() always returns the same factory object.
 */
package com.huawei.scanner.swingrecorder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CaRegister_Factory implements Factory<CaRegister> {
  @Override
  public CaRegister get() {
    return newInstance();
  }

  public static CaRegister_Factory create() {
    // The nested holder is initialized on first use, so the single factory is created lazily and
    // safely across threads by class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static CaRegister newInstance() {
    return new CaRegister();
  }

  public static final class InstanceHolder {
    private static final CaRegister_Factory INSTANCE = new CaRegister_Factory();

    private InstanceHolder() {
    }
  }
}
