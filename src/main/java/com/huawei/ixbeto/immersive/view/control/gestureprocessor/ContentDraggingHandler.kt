/*
 * Turns a long press on OCR text the user has already selected, or on an image, into drag-and-drop
 * data. Each touch-down is mapped through the view matrix. It clears the previous selection and
 * rebuilds it, either as the selected text lines plus the CA images that line up with them, or as
 * a single tapped image, together with one bounding rect. A later move that isTouchPointMoved does
 * not flag, once the long-press delay has passed and no higher-priority selector is pending,
 * starts the drag through the listener with CancelAction. A move past a tolerance of 10 then sends
 * one extra force-drag callback, and lifting sends ConfirmAction with the info read back from the
 * provider.
 */
package com.huawei.ixbeto.immersive.view.control.gestureprocessor

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import app.core.RectUtil
import app.dragdrop2.DragAndDropBean
import app.dragdrop2.DragAndDropImageBean
import app.dragdrop2.DragAndDropSegmentationImageBean
import app.dragdrop2.DragAndDropTextBean
import app.geometry.isPointInPath
import app.ixbeto.launch.PathBuilder
import app.immersive.drag.DraggableDataSelectionInfo
import app.log.Logger
import app.ocr.select.getLineTextWithPrefix
import app.ocr.selection.OcrSelection
import app.selection.state.CancelAction
import app.selection.state.ConfirmAction
import app.selection.state.MoveState
import app.selection.state.ResetState
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.selection.state.SelectionState
import app.selection.state.isLongClickTriggered
import app.selection.state.isTouchPointMoved
import app.selection.state.Selector
import app.selection.state.TapState
import app.textselect.UserSelectionInfo
import app.touch.mapToMatrix
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import com.huawei.ixbeto.sheetuikit.data.ImageFeatureData
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.math.BigDecimal

/**
 * imageResults can be swapped later through updateImageResults. maskStatus is read only for its
 * text lines.
 */
class ContentDraggingHandler(
    private val maskStatus: OcrSelection,
    private var imageResults: List<ImageFeatureData>,
    private val contentSelectionViewModel: SelectionFragmentViewModelRefactor
) : Selector {

    /**
     * Bounding rect of everything in selectedResults. It is sent with every drag callback and
     * reset to an empty Rect by clearSelection.
     */
    private var maxShadowRect: Rect = Rect()
    private var downPoint = PointF()
    private var currentPoint = PointF()
    /**
     * Set on each down event and compared against the long-press delay in handleMoveEvent.
     */
    private var pressStartTime = System.currentTimeMillis()
    /**
     * Limits the force-drag callback to once per long press. Up and cancel set it back to true.
     */
    private var forceDragAvailable = true
    private var selectedResults: MutableList<DragAndDropBean> = mutableListOf()
    /**
     * True from the moment the long-press drag starts until up or cancel. While true, move events
     * only watch for force drag.
     */
    private var longPressActive = false
    private val iouThreshold = BigDecimal(0.5)
    /**
     * Returns other selectors' current states keyed by name. It is queried with this selector's
     * tag before the long press is accepted.
     */
    private var highPriorityHandlersProvider: ((String) -> Map<String, SelectionState>?)? = null
    /**
     * Queried by string key: "UserSelectionInfo" for the text endpoints and
     * "DraggableDataSelectionInfo" on release. When unset, no text is found and the release
     * callback is skipped.
     */
    private var selectionInfoProvider: ((String) -> SelectionInfo?)? = null
    private var dragEventCallback: ((DraggableDataSelectionInfo, SelectionAction) -> Unit)? = null
    private var enabled = true

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * Mutates the existing list in place instead of assigning a new one, so selectedResults always
     * refers to the same list object.
     */
    fun replaceSelectedResults(list: List<DragAndDropBean>) {
        selectedResults.clear()
        selectedResults.addAll(list)
    }

    /**
     * A null rect is ignored and the previous bounds are kept.
     */
    fun setMaxShadowRect(rect: Rect?) {
        rect?.let { maxShadowRect = it }
    }

    fun updateImageResults(newImageResults: List<ImageFeatureData>) {
        Logger.logInfo(getSelectorTag(), "updateImageResults")
        imageResults = newImageResults
    }

    /**
     * The raw event is kept for movement checks against downPoint, and the mapped point is used
     * for hit testing. Because event.action is compared without masking, pointer actions from
     * extra fingers fall into the else branch and are handled like an up.
     */
    override fun hitTest(event: MotionEvent, matrix: Matrix): SelectionState {
        val mappedEvent = event.mapToMatrix(matrix)
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> handleDownEvent(event, mappedEvent)
            MotionEvent.ACTION_MOVE -> handleMoveEvent(event, mappedEvent)
            MotionEvent.ACTION_CANCEL -> handleCancelEvent()
            else -> handleUpEvent()
        }
    }

    /**
     * A listener taking SelectionInfo and a nullable action can be stored as a callback taking
     * DraggableDataSelectionInfo and a non-null action, so it is kept in that narrower type.
     */
    override fun setSelectionListener(func: (SelectionInfo, SelectionAction?) -> Unit) {
        dragEventCallback = func
    }

    override fun setSelectionMapProvider(func: (String) -> MutableMap<String, SelectionState>) {
        highPriorityHandlersProvider = func
    }

    override fun setSelectionInfoProvider(func: (String) -> SelectionInfo?) {
        selectionInfoProvider = func
    }

    override fun getSelectorTag() = "ContentDraggingHandler"
    override fun getPriority() = 3
    override fun reset() {}
    override fun isEnabled(): Boolean = enabled
    /**
     * Empties the bean list and the shadow rect. isDraggable calls this before rebuilding, so a
     * failed hit leaves nothing selected.
     */
    fun clearSelection() {
        replaceSelectedResults(mutableListOf())
        maxShadowRect = Rect()
    }

    /**
     * downPoint keeps raw coordinates because later movement checks use the raw event.
     * currentPoint keeps the mapped coordinates, which become the drag origin sent in callbacks.
     */
    private fun handleDownEvent(event: MotionEvent, mappedEvent: PointF): SelectionState {
        downPoint = PointF(event.x, event.y)
        currentPoint = mappedEvent
        pressStartTime = System.currentTimeMillis()
        // In segment mode, segmented images are left out of the hit test, so only CA images can be
        // matched as images.
        val images = if (contentSelectionViewModel.isSegmentMode()) {
            imageResults.filter { it !is SegmentedImageInfo }
        } else {
            imageResults
        }
        val draggable = isDraggable(mappedEvent.x, mappedEvent.y, images)
        Logger.logInfo(getSelectorTag(), "isDraggable: $draggable")
        // ResetState is returned when the press landed on draggable content, and MoveState
        // otherwise.
        return if (draggable) {
            ResetState
        } else {
            MoveState
        }
    }

    private fun handleMoveEvent(event: MotionEvent, mappedEvent: PointF): SelectionState {
        // Once the drag has started, every move returns TapState. The only remaining check is
        // whether to send the one-off force-drag callback.
        if (longPressActive) {
            if (isForceDragGesture(event) && forceDragAvailable) {
                Logger.debug(getSelectorTag(), "isForceDragging")
                forceDragAvailable = false
                // Passing null gives outline points in absolute coordinates, with no offset
                // subtracted.
                val allPoints = getAllPoints(null)
                dragEventCallback?.invoke(
                    DraggableDataSelectionInfo(
                        selectedResults,
                        allPoints,
                        Point(currentPoint.x.toInt(), currentPoint.y.toInt()),
                        maxShadowRect,
                        null,
                        true,
                        true
                    ),
                    CancelAction
                )
            }
            return TapState
        } else if (isTouchPointMoved(event, downPoint)) {
            Logger.error(getSelectorTag(), "event point moved")
            return MoveState
        } else {
            // For the first 100 ms of a still press, ResetState is returned and the decision is
            // deferred to later moves.
            if (!isLongClickTriggered(
                    pressStartTime,
                    100L
                )
            ) {
                return ResetState
            }
            // If any other selector is in ResetState or TapState, the long press is held back.
            // This returns ResetState, so the check repeats on the next move.
            val handlers = highPriorityHandlersProvider?.invoke(getSelectorTag())
            val hasPriorityGesture = handlers?.values?.any {
                it == ResetState || it == TapState
            } ?: false
            if (hasPriorityGesture) {
                Logger.error(getSelectorTag(), "higher priority handlers are pending")
                return ResetState
            }
            Logger.debug(
                getSelectorTag(), "isLongClick: ${isLongClickTriggered(
                    pressStartTime
                )}"
            )
            // Set before the callback so that later moves take the drag branch. The final
            // constructor flag is false here and true in the force-drag callback.
            longPressActive = true
            val points = getAllPoints(null)
            dragEventCallback?.invoke(
                DraggableDataSelectionInfo(
                    selectedResults,
                    points,
                    Point(currentPoint.x.toInt(), currentPoint.y.toInt()),
                    maxShadowRect,
                    null,
                    true,
                    false
                ),
                CancelAction
            )
            return TapState
        }
    }

    /**
     * Reached for ACTION_UP and for every action not matched in hitTest. It returns TapState only
     * if a drag was active.
     */
    private fun handleUpEvent(): SelectionState {
        Logger.debug(getSelectorTag(), "handleUpEvent")
        return when {
            longPressActive -> {
                longPressActive = false
                forceDragAvailable = true
                // The listener is handed whatever DraggableDataSelectionInfo the provider
                // currently holds, not the object built here. A missing or differently typed value
                // skips the confirm callback.
                val info = selectionInfoProvider?.invoke(
                    "DraggableDataSelectionInfo"
                ) as? DraggableDataSelectionInfo
                info?.let {
                    dragEventCallback?.invoke(it, ConfirmAction)
                }
                TapState
            }

            else -> MoveState
        }
    }

    /**
     * Clears the drag flags without notifying the listener.
     */
    private fun handleCancelEvent(): SelectionState {
        Logger.debug(getSelectorTag(), "handleCancelEvent")
        return when {
            longPressActive -> {
                longPressActive = false
                forceDragAvailable = true
                TapState
            }

            else -> MoveState
        }
    }

    /**
     * Compares the raw event with downPoint, passing 10 as the tolerance argument.
     */
    private fun isForceDragGesture(event: MotionEvent): Boolean {
        return isTouchPointMoved(event, downPoint, 10)
    }

    /**
     * Returns false right away unless ProductUtils.isSProduct() is true. Otherwise it tries
     * selected text first and falls back to an image hit.
     */
    private fun isDraggable(x: Float, y: Float, imageResults: List<ImageFeatureData>): Boolean {
        if (!ProductUtils.isSProduct()) {
            Logger.error(
                getSelectorTag(),
                "not support transfer station"
            )
            return false
        }
        // Working copies of the CA images with a rect, ordered by top and then by left. This order
        // sets the order of the image beans added in handleTextClick.
        val caImages = imageResults.filterIsInstance<CaImageInfo>()
            .mapNotNull { item ->
                val copyImageInfo = item.makeCopy()
                if (copyImageInfo.rect == null) {
                    return@mapNotNull null
                }
                copyImageInfo
            }.sortedWith(compareBy({ it.rect?.top }, { it.rect?.left }))
        // Must run before the two handlers, because each of them fills selectedResults and the
        // shadow rect from scratch.
        clearSelection()
        return handleTextClick(caImages, x, y)
                || handleImageClick(imageResults.toMutableList(), x, y)
    }

    private fun handleImageClick(
        imageResults: MutableList<ImageFeatureData>?,
        x: Float,
        y: Float
    ): Boolean {
        // Segmented images are tried before CA images, and the first hit wins.
        val targetImage = findImageAtPoint(imageResults?.toList() ?: emptyList(), x, y) ?: return false
        Logger.logInfo(getSelectorTag(), "clicked image")
        val result = when (targetImage) {
            is CaImageInfo -> DragAndDropImageBean(
                targetImage.urlAsUri,
                targetImage.rect?.toRect(),
                targetImage.isWebUrl
            )

            is SegmentedImageInfo -> {
                // A segmented image with no minimal mask rect yields no bean.
                val minRect = targetImage.maskInfo.getMinRect()
                minRect?.let {
                    DragAndDropSegmentationImageBean(
                        targetImage.getUrlAsUri(),
                        it,
                        targetImage.maskInfo
                    )
                }
            }

            else -> null
        }
        result?.let {
            replaceSelectedResults(listOf(it))
            setMaxShadowRect(Rect(it.rect))
        }
        // Returns true whenever an image was found under the point, even if no bean was built and
        // the selection stays empty.
        return true
    }

    /**
     * The point must lie inside the outline of a selected text line. CA images whose rect lines up
     * with the text's bounds are then added ahead of the text beans.
     */
    private fun handleTextClick(results: List<CaImageInfo>?, x: Float, y: Float): Boolean {
        if (!isClickedOnText(x, y)) {
            Logger.logInfo(getSelectorTag(), "not clicked on text")
            return false
        }
        // The text-only bounds. Every CA image is matched against this rect before any union
        // happens.
        val caResultMaxShadowRect = getMaxShadowRect()
        val result = mutableListOf<DragAndDropBean>()
        (results?.filter { isRectMatching(it.rect?.toRect(), caResultMaxShadowRect) } ?: emptyList()).forEach {
            Logger.debug(getSelectorTag(), "valid ca image: $it")
            RectUtil.unionInto(caResultMaxShadowRect, it.rect?.toRect())
            result.add(DragAndDropImageBean(it.urlAsUri, it.rect?.toRect(), it.isWebUrl))
        }
        // Checked against the widened bounds, which already contain the text outline that passed
        // isClickedOnText.
        if (!caResultMaxShadowRect.contains(x.toInt(), y.toInt())) {
            return false
        }
        Logger.logInfo(getSelectorTag(), "clicked text")
        // One text bean per selected line, holding the prefixed text of its word range and the
        // bounds of that range.
        forEachSelectedLine { textLine, startWordIndex, endWordIndex ->
            result.add(
                DragAndDropTextBean(
                    textLine.getLineTextWithPrefix(
                        startWordIndex,
                        endWordIndex
                    ),
                    textLine.getMaxRectByRange(startWordIndex, endWordIndex)
                )
            )
        }
        replaceSelectedResults(result)
        setMaxShadowRect(caResultMaxShadowRect)
        Logger.debug(getSelectorTag(), "result maxShadowRect: $caResultMaxShadowRect $selectedResults")
        return selectedResults.isNotEmpty()
    }

    /**
     * Union of the bounds of the selected word range on each line.
     */
    private fun getMaxShadowRect(): Rect {
        val unionRect = createInvertedRect()
        forEachSelectedLine { textLine, startWordIndex, endWordIndex ->
            RectUtil.unionInto(unionRect, textLine.getMaxRectByRange(startWordIndex, endWordIndex))
        }
        return unionRect
    }

    private fun findImageAtPoint(
        imageList: List<ImageFeatureData>,
        x: Float,
        y: Float
    ): ImageFeatureData? {
        val point = PointF(x, y)
        // 第一步：处理分割图像
        val segmentedImages = imageList.filterIsInstance<SegmentedImageInfo>()
        val segmentedTarget = findSegmentAtPoint(point, segmentedImages)
        if (segmentedTarget != null) {
            return segmentedTarget
        }
        // 第二步：处理普通图像
        val caImages = imageList.filterIsInstance<CaImageInfo>()
        // Takes the first CA image in list order whose integer rect contains the truncated point.
        val normalImageTarget = caImages.find {
            it.rect?.toRect()?.contains(x.toInt(), y.toInt()) == true
        }
        if (normalImageTarget != null) {
            return normalImageTarget
        }

        return null
    }

    private fun findSegmentAtPoint(
        point: PointF,
        segmentedImages: List<SegmentedImageInfo>
    ): SegmentedImageInfo? {
        // Builds a path from each mask contour and returns the first image whose path contains the
        // point. An image with no contour is tested against an empty path.
        return segmentedImages.find { image ->
            val path = Path()
            image.maskInfo.contour?.let { PathBuilder.appendToPath(it, path) }
            point.isPointInPath(path)
        }
    }

    private fun forEachSelectedLine(
        action: (textLine: OcrTextResult.LineInfo, startWordIndex: Int, endWordIndex: Int) -> Unit
    ) {
        // Endpoint 1 is taken as the start and endpoint 2 as the end, and each is read from a
        // separate provider call. A missing value becomes -1.
        val endPoint1 = (selectionInfoProvider?.invoke(
            "UserSelectionInfo"
        ) as? UserSelectionInfo)?.copyEndPoint1()
        val endPoint2 = (selectionInfoProvider?.invoke(
            "UserSelectionInfo"
        ) as? UserSelectionInfo)?.copyEndPoint2()
        val startLineLevelIndex = endPoint1?.line ?: -1
        val endLineLevelIndex = endPoint2?.line ?: -1
        val startWordLevelIndex = endPoint1?.word ?: -1
        val endWordLevelIndex = endPoint2?.word ?: -1

        // All four indices must be present, otherwise nothing is visited. If the start line is
        // after the end line, the range below is empty and nothing is visited either.
        if (startLineLevelIndex != -1 && endLineLevelIndex != -1 &&
            startWordLevelIndex != -1 && endWordLevelIndex != -1
        ) {
            maskStatus.textResult.lines.forEachIndexed { lineLevelIndex, textLine ->
                if (lineLevelIndex in startLineLevelIndex..endLineLevelIndex) {
                    when {
                        lineLevelIndex == startLineLevelIndex
                                && lineLevelIndex == endLineLevelIndex ->
                            action(
                                textLine, startWordLevelIndex, endWordLevelIndex
                            )

                        // The first line runs from the start word to the last word of the line.
                        lineLevelIndex == startLineLevelIndex ->
                            action(
                                textLine, startWordLevelIndex, textLine.words.size - 1
                            )

                        // The last line runs from word 0 to the end word.
                        lineLevelIndex == endLineLevelIndex ->
                            action(
                                textLine, 0, endWordLevelIndex
                            )

                        else ->
                            action(
                                textLine, 0, textLine.words.size - 1
                            )
                    }
                }
            }
        } else {
            Logger.debug(getSelectorTag(), "invalid index, not query selected text")
        }
    }

    /**
     * Compare and judge whether the rectangle of CA image completely enters the selection rectangle.
     *
     * Returns `true` when any of the following two conditions are met:
     * 1. The intersection of the CA image and the selection rectangle results in a valid IOU.
     * 2. The CA image is completely covered or completely engulfed by the selection rectangle.
     */
    private fun isRectMatching(rect: Rect?, rect1: Rect): Boolean {
        // The image must fit vertically inside rect1, meaning its top is not above and its bottom
        // is not below. Only after that is horizontal overlap weighed.
        rect ?: return false
        val isRectInside = rect.top >= rect1.top && rect.bottom <= rect1.bottom
        if (!isRectInside) {
            return false
        }
        // Example: image (0,10,100,30) against selection (50,0,200,40) passes the vertical test
        // and gives intersection (50,10,100,30), which is half the image's width. With no
        // horizontal overlap, the intersection's right is less than its left.
        val intersectionLeft = maxOf(rect.left, rect1.left)
        val intersectionTop = maxOf(rect.top, rect1.top)
        val intersectionRight = minOf(rect.right, rect1.right)
        val intersectionBottom = minOf(rect.bottom, rect1.bottom)

        val intersectionRect =
            Rect(intersectionLeft, intersectionTop, intersectionRight, intersectionBottom)

        // Both the IoU test and the full-cover test are delegated to BitmapUtil with the 0.5
        // threshold.
        return (BitmapUtil.computeIouIsValid(rect, intersectionRect, iouThreshold) ||
                BitmapUtil.isRectFullyCovered(rect, rect1))
    }

    /**
     * Extreme bounds used as the starting value for min/max unions. As an Android Rect it counts
     * as empty, so contains() is false until a union widens it.
     */
    private fun createInvertedRect(): Rect {
        return Rect(
            Int.MAX_VALUE,  // left
            Int.MAX_VALUE,  // top
            Int.MIN_VALUE,  // right
            Int.MIN_VALUE   // bottom
        )
    }

    /**
     * One four-point outline per selected line, in the order forEachSelectedLine visits the lines.
     */
    private fun getAllPoints(rect: Rect?): List<List<Point>> {
        val result = mutableListOf<List<Point>>()
        forEachSelectedLine { textLine, startWordIndex, endWordIndex ->
            result.add(getLinePoints(textLine, startWordIndex, endWordIndex, rect))
        }
        return result
    }

    /**
     * Corners 0 and 3 come from the start word and corners 1 and 2 from the end word, so together
     * they outline the word range. A missing corner falls back to 0, and the optional rect's left
     * and top are subtracted as an offset.
     */
    private fun getLinePoints(
        textLine: OcrTextResult.LineInfo,
        startWordIndex: Int,
        endWordIndex: Int,
        rect: Rect?
    ): MutableList<Point> {
        val lineResult = mutableListOf<Point>()
        lineResult.add(
            Point(
                (textLine.words[startWordIndex].points.getOrNull(0)?.x ?: 0) - (rect?.left ?: 0),
                (textLine.words[startWordIndex].points.getOrNull(0)?.y ?: 0) - (rect?.top ?: 0)
            )
        )
        lineResult.add(
            Point(
                (textLine.words[endWordIndex].points.getOrNull(1)?.x ?: 0) - (rect?.left ?: 0),
                (textLine.words[endWordIndex].points.getOrNull(1)?.y ?: 0) - (rect?.top ?: 0)
            )
        )
        lineResult.add(
            Point(
                (textLine.words[endWordIndex].points.getOrNull(2)?.x ?: 0) - (rect?.left ?: 0),
                (textLine.words[endWordIndex].points.getOrNull(2)?.y ?: 0) - (rect?.top ?: 0)
            )
        )
        lineResult.add(
            Point(
                (textLine.words[startWordIndex].points.getOrNull(3)?.x ?: 0) - (rect?.left ?: 0),
                (textLine.words[startWordIndex].points.getOrNull(3)?.y ?: 0) - (rect?.top ?: 0)
            )
        )
        return lineResult
    }

    /**
     * The point counts as on text if it lies inside the closed outline of any selected line.
     */
    private fun isClickedOnText(x: Float, y: Float): Boolean {
        var result = false
        forEachSelectedLine { textLine, startWordIndex, endWordIndex ->
            val textLinePoints = getLinePoints(textLine, startWordIndex, endWordIndex, null)
            val path = Path()
            // The path starts at corner 0 and the loop draws back to corner 0 before closing, so
            // the shape is the four corners in order.
            path.moveTo(textLinePoints[0].x.toFloat(), textLinePoints[0].y.toFloat())
            for (point in textLinePoints) {
                path.lineTo(point.x.toFloat(), point.y.toFloat())
            }
            path.close()
            // Once a hit is found, isPointInPath is skipped for later lines, but the iteration
            // over the lines still runs to the end.
            result = result || PointF(x, y).isPointInPath(path)
        }
        return result
    }
}
