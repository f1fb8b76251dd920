/*
 * Integer constants naming the code types used by the filter and engine configs.
 */
package com.huawei.scanner.codescanmodule.filter

/**
 * 定义类: 支持的识别码制
 */
object ScanCodeTypeData {
    const val QRCODE_TYPE: Int = 0

    const val WECHAT_APPLET_CODE: Int = 18

    const val HARMONY_CODE: Int = 17
}
