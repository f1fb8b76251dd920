/*
 * Strips the four-character prefix from a tel string and returns a result intent of type "tel"
 * carrying the number.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus

/**
 * Tel类型数据处理者
 *
 */
class TelInfoHandler(
        tel: String, rect: Rect?,
        /** 报百分码的扫码状态对象 */
        private val codeScanStatus: CodeScanStatus
) : CommonHandler(rect) {
    private var tel: String = ""

    init {
        // The constructor argument shadows the property; e.g. "tel:12345" keeps "12345", while
        // input shorter than four characters leaves the property empty.
        if (tel.length >= TEL_HEAD_NUMBER_LENGTH) {
            this.tel = tel.substring(TEL_HEAD_NUMBER_LENGTH)
        }
    }

    override suspend fun handle(): Intent {
        return getResultIntent("tel", tel, codeScanStatus)
    }

    companion object {
        //电话号码前缀长度
        private const val TEL_HEAD_NUMBER_LENGTH = 4
    }
}
