/*
 * Hook for changing a recognition jump intent in place before it is used.
 */
package com.huawei.scanner.qrcodemodule.qrcode.checker

import android.content.Intent

/**
 * 二维码识别跳转intent的检查处理接口
 *
 */
interface IntentChecker {
    fun check(intent: Intent)
}
