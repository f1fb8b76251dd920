/*
 * Fills in missing image URIs for segmented images being dragged, then refreshes the dragging
 * overlay. It runs as a suspend function and does not use the coroutine scope it is given. It
 * reads the segmentation beans from the drag selection and copies the selected segment's URI into
 * any empty ones. It then sets a URL on each view-model segment that has none and whose contour
 * contains the drag position, and passes the view model's segments to the cached overlay.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.net.Uri

import app.base.common.graphics.path.isPointInPath
import app.log.Logger
import app.dragdrop2.DragAndDropSegmentationImageBean
import app.selection.overlay.mask.ContentDraggingOverlay
import app.immersive.drag.DraggableDataSelectionInfo
import app.segment.SegmentationHelper
import app.ixbeto.launch.PathBuilder

import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo

import kotlinx.coroutines.CoroutineScope

class ContentSelectionFragmentRefactorUpdateSegmentedImageDataAsync(
    private val draggableDataSelectionInfo: DraggableDataSelectionInfo,
    private val fragment: ContentSelectionFragmentRefactor,
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        Logger.logInfo("ContentSelectionFragmentRefactor", "updateSegmentedImageDataAsync")

        // 1. 找到现在 DraggableDataSelectionInfo 的 DraggableDataSelectionInfo.dragAndDropData
        val dragAndDropSegmentationImageBeans = ArrayList<DragAndDropSegmentationImageBean>()
        for (element in draggableDataSelectionInfo.dragAndDropData) {
            if (element is DragAndDropSegmentationImageBean) {
                dragAndDropSegmentationImageBeans.add(element)
            }
        }

        // 2. 检查下现在 DraggableDataSelectionInfo 的 DraggableDataSelectionInfo.dragAndDropData 里是否每个 [DragAndDropSegmentationImageBean] 的 [DragAndDropBean.url] 都有确定的值
        val hasEmptyUrls = dragAndDropSegmentationImageBeans.isNotEmpty() && dragAndDropSegmentationImageBeans.any {
            it.url == Uri.EMPTY
        }

        // 如果每个 [DragAndDropSegmentationImageBean.url] 都有确定的值，就返回
        if (!hasEmptyUrls) {
            Logger.logInfo("ContentSelectionFragmentRefactor", "segment data url exists, no need to request another url")
            // Returning null here skips every view-model and overlay update below.
            return null
        }

        // 否则，如果有 DragAndDropBean.url 是 empty 的:
        // 3. 找到现在的 DragData.currentPoint
        val currentPoint: Point = draggableDataSelectionInfo.getEventPosition()
        // 4. 找到 SegmentationHelper.getSelectedSegment
        val segmentedImageInfo = SegmentationHelper.getInstance().getSelectedSegment()

        // 5. 对现在 DraggableDataSelectionInfo 里的 DraggableDataSelectionInfo.dragAndDropData 里的每个元素，
        // 如果 DragAndDropBean.url 是 empty 的，就把找到 SegmentationHelper.getSelectedSegment 的 SegmentedImageInfo.urlAsUri 赋值给 DragAndDropBean.url
        dragAndDropSegmentationImageBeans.forEach { dragAndDropSegmentationImageBean ->
            if (dragAndDropSegmentationImageBean.url == Uri.EMPTY) {
                val urlAsUri = segmentedImageInfo?.getUrlAsUri()
                // When no segment is selected, the URI stays Uri.EMPTY rather than becoming null.
                dragAndDropSegmentationImageBean.url = urlAsUri ?: dragAndDropSegmentationImageBean.url
            }
        }

        val viewModel = fragment.contentSelectionViewModel
        // 6. 对 viewModel 里的每个 SegmentedImageInfo，通过 [PathBuilder.addPointsToPath] 用轮廓生成 path
        val segmentedImageInfos = viewModel.getSegmentedImageInfos().filterIsInstance<SegmentedImageInfo>()
        segmentedImageInfos.forEach { info ->
            val path = Path()
            // An info without a contour keeps an empty Path, so its hit test runs against no
            // outline.
            val contour = info.getMaskInfo().getContour()
            if (contour != null) {
                PathBuilder.addPointsToPath(contour, path)
            }
            // 7. 如果 currentPoint 在 path 内并且 url 为空，就把选中分割的 url 赋值给它
            if (isPointInPath(PointF(currentPoint), path) && info.getUrl() == null) {
                // Only segments that lack a URL and contain the drag position are filled; when no
                // segment is selected this sets null, which leaves them unchanged.
                info.setUrl(segmentedImageInfo?.getUrl())
            }
        }

        // 通知 ContentDraggingOverlay 更新图片结果
        val overlay = fragment.contourCache.get("ContentDraggingMask") as? ContentDraggingOverlay
        // The overlay is looked up by the fixed key ContentDraggingMask. If it is absent or of
        // another type, nothing is notified and null is returned, as on the early exit.
        return overlay?.updateImageResults(fragment.contentSelectionViewModel.getSegmentedImageInfos())
    }
}
