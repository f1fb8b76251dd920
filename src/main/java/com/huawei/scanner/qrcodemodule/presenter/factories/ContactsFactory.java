/*
 * Maps a decoded contact result to a contact handler, passing the contact object and the code's
 * bound on unchanged.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.ContactInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.ContactInfoHandler;

/**
 * Contact information handler based on the basic factory.
 */
public class ContactsFactory implements IInfoHandlerFactory<ContactInfo> {
    @Override
    public BaseInfoHandler createInfoHandler(ContactInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        // A null contact never arrives through InfoHandlerFactory.createInfoHandler, because that
        // method sends a null result to the text factory instead.
        return new ContactInfoHandler(qrCodeInfo, originalBound);
    }
}
