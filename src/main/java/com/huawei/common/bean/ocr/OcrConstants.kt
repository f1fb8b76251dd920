/*
 * Holds four distinct single-character string prefix constants in one shared object.
 */
package com.huawei.common.bean.ocr

object OcrConstants {

    const val PREFIX_NEW_LINE = "0"
    const val PREFIX_BLANK_LINE = "1"
    const val PREFIX_BLANK_INDENT = "2"
    const val PREFIX_NORMAL = "3"
}
