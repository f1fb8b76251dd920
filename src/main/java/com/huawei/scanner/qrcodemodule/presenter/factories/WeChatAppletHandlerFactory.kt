/*
 * Builds a WeChatAppletInfoHandler from a scanned WeChatAppletInfo, passing along its text, the
 * position rectangle and the scan status. The barcode format string is not forwarded.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories

import android.graphics.Rect

import com.huawei.scanner.codescanmodule.entities.WeChatAppletInfo
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler
import com.huawei.scanner.qrcodemodule.presenter.handler.WeChatAppletInfoHandler

class WeChatAppletHandlerFactory : IInfoHandlerFactory<WeChatAppletInfo> {
    override fun createInfoHandler(
        codeInfo: WeChatAppletInfo,
        positionRect: Rect,
        barcodeFormat: String,
        codeScanStatus: CodeScanStatus
    ): BaseInfoHandler? {
        // A null text becomes an empty string. A handler is always returned even though the
        // declared type allows null.
        return WeChatAppletInfoHandler(codeInfo.text ?: "", positionRect, codeScanStatus)
    }
}
