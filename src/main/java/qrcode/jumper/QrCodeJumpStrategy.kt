/*
 * Contract for one action on scanned text, paired with its display label.
 */
package qrcode.jumper

import android.content.Context

/**
 * 二维码跳转策略类
 */
interface QrCodeJumpStrategy {
    val label: String
    fun jump(qrCode: String, context: Context?)
}
