/*
 * Builds a phone handler from the tel URI of a decoded result, turning both a null result and a
 * null URI into an empty string.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.TelInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.TelInfoHandler;

/**
 * Judgment processing module, mapping of Tel information according to basic factory.
 */
public class TelInfoHandlerFactory implements IInfoHandlerFactory<TelInfo> {
    @Override
    public BaseInfoHandler createInfoHandler(TelInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        // The first guard covers a missing result object.
        String phone = null == qrCodeInfo ? "" : qrCodeInfo.getTelUri();
        // The second guard covers a result whose tel URI is null, so the handler never receives
        // null.
        return new TelInfoHandler(phone == null ? "" : phone, originalBound, scanStatus);
    }
}
