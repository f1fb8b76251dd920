/*
 * Extension helpers on ContentSelectionFragmentRefactor that decide how a selection proceeds, wait
 * on the ripple animation and a countdown latch, and save a segmented bitmap. A selection either
 * sets a drag-in-progress flag, or stores a pending render task and a coroutine job in the
 * fragment.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.Bitmap
import app.log.Logger
import com.huawei.base.ui.widget.gestureimageview.view.SelectionContent
import app.dragdrop2.DragAndDropSegmentationImageBean
import app.immersive.drag.DraggableDataSelectionInfo
import java.util.concurrent.TimeUnit

internal suspend fun ContentSelectionFragmentRefactor.handleContentSelection(
    content: SelectionContent,
) {
    // The cast throws unless content is DraggableDataSelectionInfo, and only segmentation image
    // beans are kept.
    val dragData = (content as DraggableDataSelectionInfo)
        .getDragAndDropData()
        .filterIsInstance<DragAndDropSegmentationImageBean>()
    // Segmented images are only used when the view model reports a mask at the touch point.
    if (dragData.isNotEmpty() && !contentSelectionViewModel.hasMaskResult(content.getEventPosition())) {
        Logger.logInfo("ContentSelectionFragmentRefactor", "no mask result for content")
        setDragInProgress(true)
        return
    }
    // Reached with no segmented beans, or when a mask exists.
    setPendingTask(startDeferredRender(content))
    setCoroutineJob(startMaskRequest(content))
}

internal suspend fun ContentSelectionFragmentRefactor.awaitRippleAnimationEnd() {
    rippleGridView.checkAnimationEnd()
}

/**
 * Blocks up to 1000 ms: true if the latch hits zero, false on timeout, null when no latch is set.
 */
internal fun ContentSelectionFragmentRefactor.isCountDownZero(): Boolean? =
    countDownLatch?.await(1000, TimeUnit.MILLISECONDS)

internal suspend fun ContentSelectionFragmentRefactor.saveDraggableSegmentedBitmap(
    content: DraggableDataSelectionInfo,
    backgroundBitmap: Bitmap,
) {
    saveSegmentedBitmap(content, backgroundBitmap)
}

internal fun logContentDraggingDataFlowError() {
    Logger.error("ContentSelectionFragmentRefactor", "contentDraggingDataFlow exception occurred")
}
