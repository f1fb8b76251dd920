package com.huawei.scanner.qrcodemodule.util

/**
 * tip类型
 *
 */
enum class TipType(value: Int) {
    /**
     * toast 信息
     */
    TOAST(0),

    /**
     * 下载弹窗
     */
    DOWNLOAD_DIALOG(1),

    /**
     * 三方字符串的弹窗
     */
    THIRD_PARTY_DIALOG(2)
}
