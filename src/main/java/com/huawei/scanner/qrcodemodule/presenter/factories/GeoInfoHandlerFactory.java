/*
 * Turns a decoded geo result into a geo handler, reading both coordinates from the result object.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.GeoInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.GeoInfoHandler;

/**
 * Latitude and longitude information handler based on basic factory, using geo to transmit latitude and longitude parameters.
 */
public class GeoInfoHandlerFactory implements IInfoHandlerFactory<GeoInfo> {
    @Override
    public BaseInfoHandler createInfoHandler(GeoInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        // Both coordinates default to 0.0, so a null geo object yields a handler at 0,0 rather
        // than a cloud fallback.
        double longitude = 0d;
        double latitude = 0d;
        if (null != qrCodeInfo) {
            longitude = qrCodeInfo.getLongitude();
            latitude = qrCodeInfo.getLatitude();
        }
        // The order is longitude then latitude, and UriInfoHandlerFactory passes parsed geo URIs
        // in the same order.
        return new GeoInfoHandler(longitude, latitude, originalBound, scanStatus);
    }
}
