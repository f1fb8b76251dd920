/*
 * Registers ARouter$$Group$$CodeBusiness as the loader for the CodeBusiness group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$codebusiness implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key matches the group segment of route keys such as /CodeBusiness/QrCodeProvider.
    routes.put("CodeBusiness", ARouter$$Group$$CodeBusiness.class);
  }
}
