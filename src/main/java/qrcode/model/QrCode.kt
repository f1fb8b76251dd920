/*
 * Pairs a scanned code's intent with RenderInfo. RenderInfo holds mutable display data that the
 * render factories fill in field by field after creating it with defaults.
 */
package qrcode.model

import android.content.Intent

/**
 * 二维码数据model
 */
data class QrCode(val intent: Intent, val renderInfo: RenderInfo) {

    class RenderInfo(
        var iconRes: Int = -1,
        var type: String = "",
        var typeTag: String = "",
        var contentList: List<String> = emptyList()
    ) {
        companion object {
            fun createDefault(): RenderInfo {
                return RenderInfo()
            }
        }
    }
}
