package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Registers the PrivacyProtectModule group. The key must match the first path segment.
 */
public class ARouter$$Root$$privacyprotect implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("PrivacyProtectModule", ARouter$$Group$$PrivacyProtectModule.class);
  }
}
