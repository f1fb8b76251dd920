/*
 * Fills the route map of the CodeBusiness group with six PROVIDER routes, each keyed by its
 * mixed-case path and pointing at the class that serves it. ARouter$$Root$$codebusiness maps the
 * group name to this class, which is how ARouter finds this loader when the group is asked for.
 * ARouter$$Providers$$codebusiness lists five of the same classes again, keyed by interface name
 * instead of path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.huawei.scanner.qrcodemodule.di.IxbeToQrCodeModuleFetcher;
import com.huawei.scanner.qrcodemodule.di.HiVisionQrCodeModuleFetcher;
import com.huawei.scanner.qrcodemodule.paycode.PayCodeScanApiImpl;
import com.huawei.scanner.qrcodemodule.paycode.PayCodeScanInfoHandlerApiImpl;
import com.huawei.scanner.qrcodemodule.paycode.di.PayCodeModuleFetcher;
import com.huawei.scanner.qrcodemodule.qrcode.QrCodeProvider;

import java.util.Map;

public class ARouter$$Group$$CodeBusiness implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each build call takes the route type, the target class, the path in lower case, the group in
    // lower case, no parameter-type map, priority -1 and extra flags Integer.MIN_VALUE. The map
    // key itself keeps the original casing.
    atlas.put("/CodeBusiness/IxbeToQrCodeKoinModuleFetcher", RouteMeta.build(RouteType.PROVIDER, IxbeToQrCodeModuleFetcher.class, "/codebusiness/ixbetoqrcodekoinmodulefetcher", "codebusiness", null, -1, Integer.MIN_VALUE));
    atlas.put("/CodeBusiness/PayCodeModuleFetcher", RouteMeta.build(RouteType.PROVIDER, PayCodeModuleFetcher.class, "/codebusiness/paycodemodulefetcher", "codebusiness", null, -1, Integer.MIN_VALUE));
    atlas.put("/CodeBusiness/QrCodeKoinModuleFetcher", RouteMeta.build(RouteType.PROVIDER, HiVisionQrCodeModuleFetcher.class, "/codebusiness/qrcodekoinmodulefetcher", "codebusiness", null, -1, Integer.MIN_VALUE));
    atlas.put("/CodeBusiness/QrCodeProvider", RouteMeta.build(RouteType.PROVIDER, QrCodeProvider.class, "/codebusiness/qrcodeprovider", "codebusiness", null, -1, Integer.MIN_VALUE));
    atlas.put("/CodeBusiness/qrcodemodule/paycode", RouteMeta.build(RouteType.PROVIDER, PayCodeScanApiImpl.class, "/codebusiness/qrcodemodule/paycode", "codebusiness", null, -1, Integer.MIN_VALUE));
    atlas.put("/CodeBusiness/qrcodemodule/paycodeResultHandler", RouteMeta.build(RouteType.PROVIDER, PayCodeScanInfoHandlerApiImpl.class, "/codebusiness/qrcodemodule/paycoderesulthandler", "codebusiness", null, -1, Integer.MIN_VALUE));
  }
}
