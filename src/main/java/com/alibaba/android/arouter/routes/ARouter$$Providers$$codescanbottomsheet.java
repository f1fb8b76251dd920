/*
 * Maps two interface names to the provider routes of the CodeScanBottomSheet group so they can be
 * looked up by type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.huawei.ixbeto.codescanbottomsheet.component.QrCodeBottomSheetModuleFetcher;

import app.routing.QrCodeFetcherService;

import java.util.Map;

public class ARouter$$Providers$$codescanbottomsheet implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Uses the same KoinModuleProvider key as ARouter$$Providers$$codebusiness, so if both fill
    // one map, the entry from whichever runs later replaces the other.
    providers.put("app.koin.KoinModuleProvider", RouteMeta.build(RouteType.PROVIDER, QrCodeBottomSheetModuleFetcher.class, "/CodeScanBottomSheet/QrCodeBottomSheetModuleFetcher", "CodeScanBottomSheet", null, -1, Integer.MIN_VALUE));
    providers.put("com.huawei.ixbeto.sheetuikit.component.SheetContentViewFetcher", RouteMeta.build(RouteType.PROVIDER, QrCodeFetcherService.class, "/CodeScanBottomSheet/QrCodeFragmentFetcher", "CodeScanBottomSheet", null, -1, Integer.MIN_VALUE));
  }
}
