/*
 * Fills the Support group's route map with one route that opens OpenSourceLicenseActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.huawei.support.opensource.OpenSourceLicenseActivity;

import java.util.Map;

public class ARouter$$Group$$Support implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ACTIVITY, unlike the PROVIDER routes in the other groups, marks this path as a screen to
    // navigate to.
    atlas.put("/Support/OpenSource", RouteMeta.build(RouteType.ACTIVITY, OpenSourceLicenseActivity.class, "/support/opensource", "support", null, -1, Integer.MIN_VALUE));
  }
}
