/*
 * Tracks the current scale and maps scales to an integer zoom mode; zoomMode reports 2 while
 * ZoomFlags is locked, and 1 otherwise.
 */
package app.zoom.strategy

import app.zoom.flags.ZoomFlags
import com.huawei.base.ui.widget.scalableimagecardview.ZoomImageViewConfig
import org.koin.core.component.KoinComponent

abstract class ZoomStrategy : KoinComponent {

    @JvmField
    var currentScale: Float = 0f


    val zoomMode: Int
        get() = if (ZoomFlags.isLocked()) {
            2
        } else {
            1
        }

    /**
     * 缩放后返回 ZoomMode
     */
    fun computeZoomState(scale: Float, zoomImageViewConfig: ZoomImageViewConfig): Int {
        // Zero means unset, so on first use the config's minimum zoom becomes the baseline.
        if(currentScale == 0f)
            currentScale = zoomImageViewConfig.getMinZoom()
        // Example: with min 1, max 3 and current 2, a scale of 1.5 gives 2 because it shrinks, and
        // a scale of 4 gives 1.
        return when {
            scale < zoomImageViewConfig.getMinZoom() -> 2
            scale > zoomImageViewConfig.getMaxZoom() && currentScale < scale -> 1
            else -> if (currentScale > scale) 2 else 1
        }
    }

    abstract fun applyZoom(scale: Float, zoomImageViewConfig: ZoomImageViewConfig)

    fun setCurrentScale(scale: Float){
        currentScale = scale
    }
}
