/*
 * Dagger factory for the engine. get and newInstance each call the no-argument constructor. create
 * hands out one shared factory object kept in a holder class. Singleton scope appears here only as
 * metadata, and this factory itself builds a new engine on every call.
 */
package com.huawei.scanner.hwclassify.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HwClassifyEngine_Factory implements Factory<HwClassifyEngine> {
  @Override
  public HwClassifyEngine get() {
    return newInstance();
  }

  public static HwClassifyEngine_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HwClassifyEngine newInstance() {
    return new HwClassifyEngine();
  }

  // The holder class delays building INSTANCE until create first touches it, and JVM class
  // initialization makes that one-time step thread safe.
  public static final class InstanceHolder {
    private static final HwClassifyEngine_Factory INSTANCE = new HwClassifyEngine_Factory();

    private InstanceHolder() {}
  }
}
