package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.WifiDataInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.WifiInfoHandler;

/**
 * The WiFi information determination processing module. The WiFi information mapping is based on the basic factory.
 */
public class WifiInfoHandlerFactory implements IInfoHandlerFactory<WifiDataInfo> {
    @Override
    public BaseInfoHandler createInfoHandler(WifiDataInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        // qrCodeInfo is passed on unchecked, so WifiInfoHandler receives null if the info is
        // missing. resultString is not consulted.
        return new WifiInfoHandler(qrCodeInfo, originalBound, scanStatus);
    }
}
