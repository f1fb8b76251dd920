package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Registers the Support and IxbeToSupport groups. The key must match the first path segment.
 */
public class ARouter$$Root$$support implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Support", ARouter$$Group$$Support.class);
    routes.put("IxbeToSupport", ARouter$$Group$$IxbeToSupport.class);
  }
}
