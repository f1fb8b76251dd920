package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.huawei.ixbeto.privacyprotect.PrivacyProtectTextDetectActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The PrivacyProtectModule group: the privacy protect screen, whose "routeIntent" is autowired.
 */
public class ARouter$$Group$$PrivacyProtectModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    Map<String, Integer> params = new HashMap<>();
    params.put("routeIntent", 10);
    atlas.put("/PrivacyProtectModule/activity", RouteMeta.build(RouteType.ACTIVITY, PrivacyProtectTextDetectActivity.class, "/PrivacyProtectModule/activity", "PrivacyProtectModule", params, -1, Integer.MIN_VALUE));
  }
}
