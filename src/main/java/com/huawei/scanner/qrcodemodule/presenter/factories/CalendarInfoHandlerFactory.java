/*
 * Picks the handler for a decoded calendar result. A null calendar object falls back to a cloud
 * handler built with empty text, and a present one goes to the calendar handler. Only the fallback
 * uses the bound and scan status, and neither path uses the result string.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.CalendarInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CalendarInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CloudInfoHandler;

/**
 * Calendar information handler base on basic factory, using CloudInfoHandler when calendar information is empty
 */
public class CalendarInfoHandlerFactory implements IInfoHandlerFactory<CalendarInfo> {
    private static final String TAG = "CalendarInfoHandlerFactory";

    @Override
    public BaseInfoHandler createInfoHandler(CalendarInfo qrCodeInfo, Rect originalBound,
                                             String resultString, CodeScanStatus scanStatus) {
        // A null calendar keeps the bound and scan status through the cloud handler, while the
        // calendar handler is built from the calendar object alone.
        return null == qrCodeInfo
                ? new CloudInfoHandler(false, "", originalBound, scanStatus)
                : new CalendarInfoHandler(qrCodeInfo);
    }
}
