/*
 * Image payload with a mask contour; url is reassignable, and the inherited isEmpty reads its
 * current value.
 */
package app.dragdrop2

import android.graphics.Rect
import android.net.Uri
import com.huawei.ixbeto.sheetuikit.data.MaskContour

data class DragAndDropSegmentationImageBean(
    override var url: Uri,
    override val rect: Rect?,
    val maskContour: MaskContour
) : DragAndDropImageBean(url, rect)
