/*
 * Strips one leading U+FEFF byte order mark from a scanned code value; any other string, the empty
 * one included, comes back unchanged.
 */
package com.huawei.scanner.qrcodemodule.util

object CodeTrimUtil {
    // 当识别二维码/条形码时，部分码值有特殊情况（有头字符），则需要将码值头字符去除
    const val BYTE_ORDER_MARK: String = "\uFEFF"

    /**
     * 移除码值的头字符
     * @param code 要处理的码值
     * @return 处理后的码值
     */
    fun trimRedundantPrefix(code: String): String {
        var tempCode = code
        if (tempCode.startsWith(BYTE_ORDER_MARK)) {
            tempCode = tempCode.substring(1)
        }
        return tempCode
    }
}
