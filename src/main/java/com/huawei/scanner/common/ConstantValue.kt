/*
 * Holds shared constants, here the preference key for the saved document count.
 */
package com.huawei.scanner.common

object ConstantValue {
    // 已保存的文件数
    const val DOC_SCAN_SAVE_COUNT = "DocScanSaveCount"
}
