package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity;

import java.util.Map;

/**
 * The IxbeToSupport group: the recommendation settings screen.
 */
public class ARouter$$Group$$IxbeToSupport implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/IxbeToSupport/Recommend", RouteMeta.build(RouteType.ACTIVITY, RecommendActivity.class, "/ixbetosupport/recommend", "ixbetosupport", null, -1, Integer.MIN_VALUE));
  }
}
