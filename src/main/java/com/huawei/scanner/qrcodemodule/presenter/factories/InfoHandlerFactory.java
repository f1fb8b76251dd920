package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.IsbnInfo;
import com.huawei.scanner.codescanmodule.entities.SmsInfo;
import com.huawei.scanner.codescanmodule.entities.TextInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil;

import app.log.Logger;

import java.util.HashMap;

/**
 * scancode information set handler class, used to create handler objects of various information types.
 */
public class InfoHandlerFactory {
    private static final String TAG = "InfoHandlerFactory";

    /**
     * This class holds only static members; the private constructor prevents instantiation.
     */
    private InfoHandlerFactory() {
    }

    /**
     * Create the correlation handler according to the result information.
     *
     * @param codeType      code type,etc: SMS.
     * @param result        the result object.
     * @param originalBound the barcode rectangle.
     * @param resultString  the result string.
     * @return the BaseInfoHandler.
     */
    public static <T> BaseInfoHandler createInfoHandler(String codeType, T result, Rect originalBound,
                                                        String resultString, CodeScanStatus scanStatus) {
        // Unknown code types and null results both go to the text factory with no TextInfo, which
        // then works on an empty string.
        if (null == getQrCodeMap().get(codeType) || result == null) {
            return new TextInfoHandlerFactory().createInfoHandler(null, originalBound, resultString, scanStatus);
        } else {
            // compatible old isbn processing
            if ("ISBN".equals(codeType) && scanStatus.getThirdRequest() == 0) {
                // This path runs only when getThirdRequest is 0, and scanStatus must be non-null
                // to reach it. The cast assumes an ISBN result is an IsbnInfo; any other type
                // throws ClassCastException.
                String isbn = ((IsbnInfo) result).getIsbn();
                TextInfo textInfo = new TextInfo(isbn);
                Logger.d(TAG, "createTextHandler");
                return new TextInfoHandlerFactory().createInfoHandler(textInfo, originalBound, resultString,
                        scanStatus);
            } else {
                if ("SMS".equals(codeType) && CodeModuleUtil.hasSmsPermission()) {
                    // When SMS permission is held, the body is handled as plain text instead of by
                    // the SMS handler. A result that is not an SmsInfo yields an empty body.
                    String body = result instanceof SmsInfo ? ((SmsInfo) result).getBody() : "";
                    TextInfo textInfo = new TextInfo(body);
                    Logger.d(TAG, " sms createTextHandler");
                    return new TextInfoHandlerFactory().createInfoHandler(textInfo, originalBound, resultString,
                            scanStatus);
                } else {
                    // The null check above guarantees a factory exists for codeType here. The map
                    // holds raw factory types, so result is not checked against the factory's T; a
                    // mismatched type throws ClassCastException inside the factory.
                    return getQrCodeMap().get(codeType).createInfoHandler(result, originalBound, resultString,
                            scanStatus);
                }
            }
        }
    }

    /**
     * Builds the map from code type to handler factory.
     *
     * @return the different kinds of information Map of handler objects constructors.
     */
    private static HashMap<String, IInfoHandlerFactory> getQrCodeMap() {
        // A fresh map of new factories is built on every call, so createInfoHandler builds it up
        // to twice per scan. Keys are matched case-sensitively: "harmony_text" and "wechat_applet"
        // are lower case, and all the other keys are upper case.
        HashMap<String, IInfoHandlerFactory> qrCodeMap = new HashMap<>();
        qrCodeMap.put("EMAIL_ADDRESS", new EmailAddressFactory());
        qrCodeMap.put("CONTACT", new ContactsFactory());
        qrCodeMap.put("SMS", new SmsFactory());
        qrCodeMap.put("URI", new UriInfoHandlerFactory());
        qrCodeMap.put("TEXT", new TextInfoHandlerFactory());
        qrCodeMap.put("TEL", new TelInfoHandlerFactory());
        qrCodeMap.put("ISBN", new IsbnInfoHandlerFactory());
        qrCodeMap.put("PRODUCT", new ProductInfoHandlerFactory());
        qrCodeMap.put("WIFI", new WifiInfoHandlerFactory());
        qrCodeMap.put("GEO", new GeoInfoHandlerFactory());
        qrCodeMap.put("CALENDAR", new CalendarInfoHandlerFactory());
        qrCodeMap.put("harmony_text", new HarmonyHandlerFactory());
        qrCodeMap.put("wechat_applet", new WeChatAppletHandlerFactory());
        return qrCodeMap;
    }
}
