/*
 * Maps service interface names to the provider routes of the CodeBusiness group, so a provider can
 * be found by type rather than by path. The paths and the group name here keep their mixed case,
 * unlike the lower-case copies in ARouter$$Group$$CodeBusiness.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.huawei.scanner.qrcodemodule.di.IxbeToQrCodeModuleFetcher;
import com.huawei.scanner.qrcodemodule.di.HiVisionQrCodeModuleFetcher;
import com.huawei.scanner.qrcodemodule.paycode.PayCodeScanInfoHandlerApiImpl;
import com.huawei.scanner.qrcodemodule.paycode.di.PayCodeModuleFetcher;
import com.huawei.scanner.qrcodemodule.qrcode.QrCodeProvider;

import java.util.Map;

public class ARouter$$Providers$$codebusiness implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The next entries register under the same KoinModuleProvider interface name.
    providers.put("app.koin.KoinModuleProvider", RouteMeta.build(RouteType.PROVIDER, IxbeToQrCodeModuleFetcher.class, "/CodeBusiness/IxbeToQrCodeKoinModuleFetcher", "CodeBusiness", null, -1, Integer.MIN_VALUE));
    // Map.put replaces the value under an existing key, so in a standard Map only the last
    // KoinModuleProvider entry, HiVisionQrCodeModuleFetcher, remains after this method returns.
    providers.put("app.koin.KoinModuleProvider", RouteMeta.build(RouteType.PROVIDER, PayCodeModuleFetcher.class, "/CodeBusiness/PayCodeModuleFetcher", "CodeBusiness", null, -1, Integer.MIN_VALUE));
    providers.put("app.koin.KoinModuleProvider", RouteMeta.build(RouteType.PROVIDER, HiVisionQrCodeModuleFetcher.class, "/CodeBusiness/QrCodeKoinModuleFetcher", "CodeBusiness", null, -1, Integer.MIN_VALUE));
    providers.put("app.core.ARouterProvider", RouteMeta.build(RouteType.PROVIDER, QrCodeProvider.class, "/CodeBusiness/QrCodeProvider", "CodeBusiness", null, -1, Integer.MIN_VALUE));
    // PayCodeScanApiImpl has a route in the group but no entry here, so it can be reached by path
    // only.
    providers.put("com.huawei.common.paycodescan.PayCodeScanInfoHandlerApi", RouteMeta.build(RouteType.PROVIDER, PayCodeScanInfoHandlerApiImpl.class, "/CodeBusiness/qrcodemodule/paycodeResultHandler", "CodeBusiness", null, -1, Integer.MIN_VALUE));
  }
}
