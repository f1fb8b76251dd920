/*
 * Decides how decoded text is handled, testing in order a multi-screen sharing payload (only when
 * the device supports it), an app router code outside the Chinese zone, and an eSIM configuration
 * string. Anything else gets a cloud handler, which TextOnlineProcess may wrap when it wants the
 * text handled online. The first match wins, and the result string is not consulted.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;
import android.text.TextUtils;

import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.codescanmodule.entities.TextInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.AppRouterServiceHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CloudInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.EsimCardHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.MultiScreenHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.TextOnlineProcess;
import com.huawei.scanner.qrcodemodule.util.AppRouter;
import com.huawei.scanner.qrcodemodule.util.EsimCardUtil;

import app.log.Logger;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text information determination processing module. Text information mapping is based on the underlying factory.
 */
public class TextInfoHandlerFactory implements IInfoHandlerFactory<TextInfo> {
    /**
     * Whether multi-screen collaboration is supported.
     */
    private static final boolean IS_MULTI_SCREEN_OPTIMIZE_PROP = CustomConfigurationUtil.getMultiScreenAbility();

    private static final String TAG = "TextInfoHandlerFactory";

    /**
     * This is the expected start of the share code, compared after both sides pass NFKC
     * normalization.
     */
    private static final String MULTI_SCREEN_CONTENT_TITLE = "00e0fc60000000";

    /**
     * The text after the first occurrence of this marker is taken as the share code.
     */
    private static final String MULTI_SCREEN_PREFIX = "HuaweiShare_";

    private static final int INVALID_NUMBER = -1;

    private String getText(TextInfo qrCodeInfo) {
        // InfoHandlerFactory passes null info for unknown code types, which becomes empty text
        // here.
        return null == qrCodeInfo ? "" : qrCodeInfo.getText();
    }

    @Override
    public BaseInfoHandler createInfoHandler(TextInfo textInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        String text = getText(textInfo);
        // multi-screen collaboration sharing
        if (text != null && text.contains(MULTI_SCREEN_PREFIX) && IS_MULTI_SCREEN_OPTIMIZE_PROP) {
            // Everything after the marker is lowercased with a fixed locale. For example, marker
            // followed by "AbC;;x" gives "abc;;x".
            String code = text.substring(text.indexOf(MULTI_SCREEN_PREFIX) + MULTI_SCREEN_PREFIX.length())
                    .toLowerCase(Locale.ENGLISH);
            // NFKC folds compatibility forms such as full-width characters into their plain form
            // before the prefix test.
            String codeNormal = Normalizer.normalize(code, Normalizer.Form.NFKC);
            // ";;" ends the share code, and indexOf returns -1 when it is absent, which fails the
            // test below.
            int codeEnd = codeNormal.indexOf(";;");
            String javaCode = Normalizer.normalize(MULTI_SCREEN_CONTENT_TITLE, Normalizer.Form.NFKC);
            boolean regular = codeNormal.startsWith(javaCode);
            Logger.d(TAG, "content regular : " + regular + ", end : " + codeEnd);
            if (regular && codeEnd > 0) {
                // The share code keeps the title and drops the terminator: "<title>abc;;x" yields
                // "<title>abc".
                String multiScreenCode = codeNormal.substring(0, codeEnd);
                return new MultiScreenHandler(multiScreenCode, scanStatus);
            }
        }
        // Outside the Chinese zone, app router QR codes are handled by the app router service
        if (!TextUtils.isEmpty(text) && !CustomConfigurationUtil.isChineseZone()
                && new AppRouter(text).isAppRouterQrCode()) {
            // Text that fails the multi-screen test falls through to here, so a malformed share
            // payload can still reach these handlers.
            return new AppRouterServiceHandler(text);
        } else if (!TextUtils.isEmpty(text) && EsimCardUtil.INSTANCE.isNeedConfigureEsimCard(text)) {
            // TextUtils.isEmpty also rejects null, so the eSIM check never sees null text.
            return new EsimCardHandler(text, originalBound);
        }
        // The cloud handler is built first because the online handler is created around it.
        CloudInfoHandler cloudInfoHandler = new CloudInfoHandler(false, text, originalBound, scanStatus);
        TextOnlineProcess onlineProcess = new TextOnlineProcess();
        // Determine if the text information is available on-line for processing
        if (onlineProcess.needOnline(text)) {
            Logger.d(TAG, "need on line");
            // The online process receives the cloud handler, the text and the scan status to build
            // its own handler.
            return onlineProcess.getHandler(cloudInfoHandler, text, scanStatus);
        }
        // Text matching none of the checks, including empty text, ends here.
        return cloudInfoHandler;
    }
}
