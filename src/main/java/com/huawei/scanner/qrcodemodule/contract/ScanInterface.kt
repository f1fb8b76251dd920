/*
 * Entry point that handles raw scanned code data with an Android Context.
 */
package com.huawei.scanner.qrcodemodule.contract

import android.content.Context
import com.huawei.scanner.qrcodemodule.bean.QrCodeRawInfo

interface ScanInterface {
    /**
     * 处理扫码数据
     */
    fun scan(context: Context, data: QrCodeRawInfo)
}
