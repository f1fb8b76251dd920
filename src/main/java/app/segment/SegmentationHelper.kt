/*
 * Single shared SegmentationHelper, reached through the companion's instance, which reads the
 * object held in InstanceHolder. As written, segmentation is reported disabled and loading yields
 * an empty list. Contour lookup and selection return null, and reset has no effect.
 */
package app.segment

import android.graphics.Point
import com.huawei.ixbeto.sheetuikit.data.MaskContour
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import org.koin.core.component.KoinComponent

internal class SegmentationHelper : KoinComponent {

    companion object {
        val instance: SegmentationHelper
            get() = InstanceHolder.instance
    }

    /**
     * A Kotlin object is initialized on first access, so the one SegmentationHelper is created
     * when instance is first read.
     */
    object InstanceHolder {
        val instance: SegmentationHelper = SegmentationHelper()
    }

    suspend fun loadSegmentedImages(): List<SegmentedImageInfo> {
        return emptyList()
    }

    fun isSegmentationEnabled(): Boolean {
        return false
    }

    fun findMaskContour(position: Point): MaskContour? {
        return null
    }

    fun getSelectedSegment(): SegmentedImageInfo? {
        return null
    }

    fun reset() {
    }
}
