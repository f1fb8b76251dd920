/*
 * Dagger factory for FeatureConfigReaderImpl. create() always hands back one shared factory, while
 * get() and newInstance() build a new reader on every call, so readers are not cached here.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeatureConfigReaderImpl_Factory implements Factory<FeatureConfigReaderImpl> {
  @Override
  public FeatureConfigReaderImpl get() {
    return newInstance();
  }

  public static FeatureConfigReaderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeatureConfigReaderImpl newInstance() {
    return new FeatureConfigReaderImpl();
  }

  /**
   * The holder class is loaded only when create() first reads INSTANCE, and class initialization
   * makes that single construction thread-safe.
   */
  public static final class InstanceHolder {
    private static final FeatureConfigReaderImpl_Factory INSTANCE = new FeatureConfigReaderImpl_Factory();

    private InstanceHolder() {
    }
  }
}
