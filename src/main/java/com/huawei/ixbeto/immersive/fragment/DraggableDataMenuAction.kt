/*
 * Starts dragging the image at the given uri from a selected rectangle. The rectangle is mapped
 * through the view model's image matrix and passed to the draggable data menu as the selection
 * range. Then any drag in progress is cancelled before the new drag starts on the content image
 * view.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri

internal class DraggableDataMenuAction(
    private val rect: Rect,
    private val fragment: ContentSelectionFragmentRefactor,
    private val url: Uri,
) {
    operator fun invoke() {
        val rectF = RectF(rect)
        // mapRect rewrites rectF in place; the original Rect is left unchanged.
        fragment.getContentSelectionViewModel().getImageMatrix().mapRect(rectF)
        val dataMenu = fragment.getDraggableDataMenu()
        // Float edges are truncated toward zero when turned into the two corner points.
        dataMenu.onSelectionRange(
            Point(rectF.left.toInt(), rectF.top.toInt()),
            Point(rectF.right.toInt(), rectF.bottom.toInt()),
        )
        dataMenu.onDragCancel()
        dataMenu.onDragStart(fragment.getContentImageView(), url)
    }
}
