package app.util2

import android.graphics.Bitmap
import android.graphics.Path

/**
 * 白底图配置类
 */
data class WhiteBackgroundConfig(
    val bitmap: Bitmap,

    /**
     * 背景颜色
     */
    val backgroundColor: Int,

    val op: Path.Op
)
