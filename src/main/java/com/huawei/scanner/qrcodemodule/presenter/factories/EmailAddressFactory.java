/*
 * Builds an email handler from a decoded email address result, forwarding the bound and scan
 * status but not the result string.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.EmailInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.EmailInfoHandler;

/**
 * Email address association Assembly processing according to the basic factory
 */
public class EmailAddressFactory implements IInfoHandlerFactory<EmailInfo> {
    @Override
    public BaseInfoHandler createInfoHandler(EmailInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        // Unlike the contact factory, this one also hands the scan status to its handler.
        return new EmailInfoHandler(qrCodeInfo, originalBound, scanStatus);
    }
}
