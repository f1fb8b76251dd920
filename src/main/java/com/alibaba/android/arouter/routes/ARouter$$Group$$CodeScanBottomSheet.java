/*
 * Fills the CodeScanBottomSheet group's route map with two PROVIDER routes;
 * ARouter$$Root$$codescanbottomsheet registers this class as the loader for that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.huawei.ixbeto.codescanbottomsheet.component.QrCodeBottomSheetModuleFetcher;

import app.routing.QrCodeFetcherService;

import java.util.Map;

public class ARouter$$Group$$CodeScanBottomSheet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/CodeScanBottomSheet/QrCodeBottomSheetModuleFetcher", RouteMeta.build(RouteType.PROVIDER, QrCodeBottomSheetModuleFetcher.class, "/codescanbottomsheet/qrcodebottomsheetmodulefetcher", "codescanbottomsheet", null, -1, Integer.MIN_VALUE));
    // The route name says fragment fetcher, but it resolves to QrCodeFetcherService, which
    // ARouter$$Providers$$codescanbottomsheet also lists under SheetContentViewFetcher.
    atlas.put("/CodeScanBottomSheet/QrCodeFragmentFetcher", RouteMeta.build(RouteType.PROVIDER, QrCodeFetcherService.class, "/codescanbottomsheet/qrcodefragmentfetcher", "codescanbottomsheet", null, -1, Integer.MIN_VALUE));
  }
}
