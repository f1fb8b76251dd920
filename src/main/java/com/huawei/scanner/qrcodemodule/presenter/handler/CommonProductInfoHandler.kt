/*
 * Handles a product barcode scan by reporting the text and returning a result Intent. The Intent's
 * type is "product" only in the Chinese zone, when the request is not the touch request code and
 * the image is not a third-party image; otherwise the type is "text".
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect

import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus

import app.log.Logger
import com.huawei.scanner.qrcodemodule.util.CodeConstantValue

/**
 * 最普通的产品信息处理类
 *
 */
class CommonProductInfoHandler(
    text: String,
    rect: Rect?,
    private val codeScanStatus: CodeScanStatus,
) : CommonHandler(text, rect) {

    /**
     * Holds the same text that the super constructor also stores in the inherited code field.
     */
    var text: String

    init {
        this.text = text
    }

    override suspend fun handle(): Intent? {
        Logger.logInfo(TAG, "handle")
        // Reporting happens on every handle call, before the Intent is built, subject to
        // CommonHandler's duplicate and sensitivity filters.
        reportCodeResult(text, codeScanStatus)
        val openLinkIntent = if (CustomConfigurationUtil.isChineseZone() &&
            codeScanStatus.thirdRequest != CodeConstantValue.TOUCH_REQUEST_CODE &&
            !codeScanStatus.isThirdImage
        ) {
            getResultIntent("product", text, codeScanStatus)
        } else {
            getResultIntent("text", text, codeScanStatus)
        }
        return openLinkIntent
    }

    companion object {
        /**
         * 日志打印Tag
         */
        private const val TAG = "CommonProductInfoHandler"
    }
}
