/*
 * Dagger factory for VisionBaseLifecycleAssistant, whose one dependency is a Context marked with
 * the application-context qualifier. Unlike the no-argument factories, create makes a new factory
 * on each call, wrapping the provider it is given.
 */
package com.huawei.scanner.multiclothes;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class VisionBaseLifecycleAssistant_Factory implements Factory<VisionBaseLifecycleAssistant> {
  private final Provider<Context> appContextProvider;

  public VisionBaseLifecycleAssistant_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public VisionBaseLifecycleAssistant get() {
    // The provider is asked for the context on every get, and the result is passed to newInstance,
    // which constructs a new assistant each time.
    return newInstance(appContextProvider.get());
  }

  public static VisionBaseLifecycleAssistant_Factory create(Provider<Context> appContextProvider) {
    return new VisionBaseLifecycleAssistant_Factory(appContextProvider);
  }

  public static VisionBaseLifecycleAssistant newInstance(Context appContext) {
    return new VisionBaseLifecycleAssistant(appContext);
  }
}
