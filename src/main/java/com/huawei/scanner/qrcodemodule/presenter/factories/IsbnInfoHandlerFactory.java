/*
 * Chooses the handler for an ISBN bar code from two flags, the global text-handling flag and the
 * scan status's skip-ISBN flag. When text handling is on, an invalid-code-scan event is reported
 * as well. Its payload marks the code as a bar code, records the zoom report, and sets qrmode to 1
 * in gallery mode and 0 otherwise.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.codescanmodule.entities.IsbnInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CloudInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CommonHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CommonIsbnInfoHandler;
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISBN information handler based on the basic factory.
 */
public class IsbnInfoHandlerFactory implements IInfoHandlerFactory<IsbnInfo> {
    private static final String TAG = "IsbnInfoHandlerFactory";

    /*
     * When text handling is needed, the ISBN goes to the cloud handler and an invalid code scan is reported;
     * otherwise the ISBN is skipped to the cloud handler or handled as a common ISBN.
     */
    @Override
    public BaseInfoHandler createInfoHandler(IsbnInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        // Each of the three branches below assigns this, so a handler is always returned.
        CommonHandler codeHandler;
        // A null ISBN object leaves this empty, so every handler below gets a string instead of
        // failing on the object.
        String isbn = "";
        if (null != qrCodeInfo) {
            isbn = qrCodeInfo.getIsbn();
        }
        // This check comes before the skip flag, so when both hold, the report is sent and the
        // skip flag is never read.
        if (CodeModuleUtil.isNeedHandleText()) {
            // The handler is created before the report, so a failed report cannot leave it
            // unassigned.
            codeHandler = new CloudInfoHandler(false, isbn, originalBound, scanStatus);
            // The two branches differ only in qrmode: 1 in gallery mode and 0 otherwise.
            if (BasicReporterUtil.isGalleryMode()) {
                try {
                    // The payload has the shape {"type":"bar","qrmode":1,"focalize":<zoom report>}
                    // for a gallery scan.
                    JSONObject originalDetectedCodeTypeSize = new JSONObject();
                    originalDetectedCodeTypeSize.put("type", "bar");
                    originalDetectedCodeTypeSize.put("qrmode", 1);
                    originalDetectedCodeTypeSize
                            .put("focalize", BasicReporterUtil.getZoomReport());
                    // The event goes under the invalid-code-scan scene id with the application
                    // context.
                    BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.INVALIDCODE_SCAN.getId(),
                            originalDetectedCodeTypeSize);
                } catch (JSONException e) {
                    // A JSON failure only skips the report, and the cloud handler built above is
                    // still returned.
                    Logger.d(TAG, "createInfoHandler JSONException");
                }
            } else {
                try {
                    JSONObject originalDetectedCodeTypeSize = new JSONObject();
                    originalDetectedCodeTypeSize.put("type", "bar");
                    originalDetectedCodeTypeSize.put("qrmode", 0);
                    originalDetectedCodeTypeSize
                            .put("focalize", BasicReporterUtil.getZoomReport());
                    BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.INVALIDCODE_SCAN.getId(),
                            originalDetectedCodeTypeSize);
                } catch (JSONException e) {
                    Logger.d(TAG, "createInfoHandler JSONException");
                }
            }
        } else if (scanStatus.isSkipIsbnCode()) {
            // This is the same cloud handler as above, but no report is sent on this path.
            codeHandler = new CloudInfoHandler(false, isbn, originalBound, scanStatus);
        } else {
            // The ISBN is handled locally only when text handling is off and the scan status does
            // not ask to skip ISBN codes.
            codeHandler = new CommonIsbnInfoHandler(isbn, originalBound, scanStatus);
        }
        return codeHandler;
    }
}
