/*
 * Builds an SMS handler from the phone number and body of a decoded SMS result plus the code's
 * bound, without the scan status or result string.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.SmsInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.SmsInfoHandler;

/**
 * SMS information handler based on basic factory.
 */
public class SmsFactory implements IInfoHandlerFactory<SmsInfo> {
    @Override
    public BaseInfoHandler createInfoHandler(SmsInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        // InfoHandlerFactory reaches this only with a non-null result and no SMS permission. With
        // the permission, it sends the body to the text factory instead.
        return new SmsInfoHandler(qrCodeInfo.getPhoneNumber(), qrCodeInfo.getBody(), originalBound);
    }
}
