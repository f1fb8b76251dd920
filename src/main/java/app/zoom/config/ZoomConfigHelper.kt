/*
 * Holds container and image sizes as width-height pairs, and derives from them a fit scale and a
 * decision on whether to resize.
 */
package app.zoom.config

import app.log.Logger

class ZoomConfigHelper {

    @JvmField
    var containerSize: Pair<Int, Int> = Pair(0, 0)
    @JvmField
    var imageSize: Pair<Int, Int> = Pair(0, 0)

    fun computeScale(): Float? {
        if(containerSize.first == 0 || containerSize.second == 0) {
            Logger.warn("ZoomConfigHelper","container wrong size, use default")
            return null
        }
        // Takes the smaller ratio so the whole image fits; for example, container 1000x500 and
        // image 2000x2000 give min(0.5, 0.25) = 0.25.
        return minOf(
            containerSize.first * 1F / imageSize.first,
            containerSize.second * 1F / imageSize.second
        )
    }

    fun needsResize(): Boolean {
        // Resizing is skipped only when the image is strictly smaller in both dimensions; an equal
        // size counts as needing a resize.
        return if (imageSize.first < containerSize.first && imageSize.second < containerSize.second){
            Logger.logInfo("ZoomConfigHelper","no need to resize")
            false
        } else {
            true
        }
    }

    fun setContainerSize(width: Int, height: Int){
        containerSize = Pair(width, height)
    }

    fun setImageSize(width: Int, height: Int){
        imageSize = Pair(width, height)
    }
}
