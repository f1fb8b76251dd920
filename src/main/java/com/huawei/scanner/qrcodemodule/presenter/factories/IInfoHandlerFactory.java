package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;

/**
 * Information handler factory base class, base on abstract factory mode
 */
public interface IInfoHandlerFactory<T> {
    /**
     * Create the handler for the different information of the qrcode result.
     */
    BaseInfoHandler createInfoHandler(T qrCodeInfo, Rect originalBound, String resultString, CodeScanStatus scanStatus);
}
