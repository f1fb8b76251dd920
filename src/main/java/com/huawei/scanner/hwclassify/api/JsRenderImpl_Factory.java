/*
 * Dagger factory that builds a new unscoped JsRenderImpl on each get or newInstance call. create
 * returns one shared factory, kept in a holder class that loads the first time create is called.
 */
package com.huawei.scanner.hwclassify.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JsRenderImpl_Factory implements Factory<JsRenderImpl> {
  @Override
  public JsRenderImpl get() {
    return newInstance();
  }

  public static JsRenderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JsRenderImpl newInstance() {
    return new JsRenderImpl();
  }

  public static final class InstanceHolder {
    private static final JsRenderImpl_Factory INSTANCE = new JsRenderImpl_Factory();

    private InstanceHolder() {}
  }
}
