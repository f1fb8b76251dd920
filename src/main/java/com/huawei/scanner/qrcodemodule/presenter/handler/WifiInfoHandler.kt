/*
 * Returns the base "wifi" result intent built from already-parsed WifiDataInfo. It uses the
 * rect-only CommonHandler constructor, so no code text is kept.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus

/**
 * WiFi信息处理器
 *
 */
class WifiInfoHandler(
    val wifiDataInfo: WifiDataInfo,
    rect: Rect?,
    private val codeScanStatus: CodeScanStatus
) : CommonHandler(rect) {

    /**
     * There is no extra step here; one call gives the final intent.
     */
    override suspend fun handle(): Intent? {
        return getResultIntent("wifi", wifiDataInfo, codeScanStatus)
    }
}
