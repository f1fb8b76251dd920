/*
 * A Dagger Factory for HiAiOcrDetector. create returns one shared factory held in InstanceHolder,
 * built lazily on first access. get and newInstance each construct a new detector with its
 * no-argument constructor. The Singleton scope recorded in the metadata is not enforced here.
 */
package com.huawei.scanner.cvclassify.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HiAiOcrDetector_Factory implements Factory<HiAiOcrDetector> {
  @Override
  public HiAiOcrDetector get() {
    // Creates a new detector on every call; any reuse has to come from whoever holds the factory.
    return newInstance();
  }

  public static HiAiOcrDetector_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HiAiOcrDetector newInstance() {
    return new HiAiOcrDetector();
  }

  public static final class InstanceHolder {
    /**
     * The holder class is loaded only when create first reads this field, so the factory is built
     * once, lazily, with no explicit locking.
     */
    private static final HiAiOcrDetector_Factory INSTANCE = new HiAiOcrDetector_Factory();

    private InstanceHolder() {}
  }
}
