/*
 * Builds a HarmonyHandler from a scanned HarmonyInfo, passing along its text, the position
 * rectangle and the scan status. The barcode format string is not forwarded.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories

import android.graphics.Rect

import com.huawei.scanner.codescanmodule.entities.HarmonyInfo
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler
import com.huawei.scanner.qrcodemodule.presenter.handler.HarmonyHandler

/**
 * 鸿蒙码handler工厂
 *
 */
class HarmonyHandlerFactory : IInfoHandlerFactory<HarmonyInfo> {
    override fun createInfoHandler(
        codeInfo: HarmonyInfo,
        positionRect: Rect,
        barcodeFormat: String,
        codeScanStatus: CodeScanStatus
    ): BaseInfoHandler? {
        // A null text becomes an empty string. A handler is always returned even though the
        // declared type allows null.
        return HarmonyHandler(codeInfo.text ?: "", positionRect, codeScanStatus)
    }
}
