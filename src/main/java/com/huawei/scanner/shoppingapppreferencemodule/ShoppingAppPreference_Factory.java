/*
 * Dagger factory for ShoppingAppPreference: get() and newInstance() each build a new object
 * through its no-argument constructor, and create() hands out one shared factory.
 */
package com.huawei.scanner.shoppingapppreferencemodule;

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
public final class ShoppingAppPreference_Factory implements Factory<ShoppingAppPreference> {
  @Override
  public ShoppingAppPreference get() {
    return newInstance();
  }

  public static ShoppingAppPreference_Factory create() {
    // The holder class is initialized on first access, so the shared factory is created lazily and
    // only once, following JVM class-initialization rules.
    return InstanceHolder.INSTANCE;
  }

  public static ShoppingAppPreference newInstance() {
    return new ShoppingAppPreference();
  }

  public static final class InstanceHolder {
    private static final ShoppingAppPreference_Factory INSTANCE = new ShoppingAppPreference_Factory();

    private InstanceHolder() {
    }
  }
}
