/*
 * Maps a screen-recognition type to a vision mode name.
 */
package com.huawei.scanner.hivisioncommon.mode

/** 获取屏幕识别类型所对应的视觉模式, 未知类型返回空字符串 */
object ModeTransformUtils {

    @JvmStatic
    fun getVisionModeForScreenRec(screen: String?): String {
        // Null and unlisted types return an empty string, while calorie and QR code screens return
        // the literal name "empty".
        return when (screen ?: return "") {
            "calorie_screen" -> "empty"
            "ar_translator_screen" -> "preview_translator"
            "normal_screen" -> "normal"
            "shopping_screen" -> "shopping"
            "qr_code_screen" -> "empty"
            else -> ""
        }
    }
}
