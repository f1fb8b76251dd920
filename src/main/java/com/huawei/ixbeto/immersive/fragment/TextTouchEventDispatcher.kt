/*
 * Routes touch events on a text selection screen and turns each gesture into one action: a tap, a
 * long press, a selection-handle drag, a crop-rectangle edit, a drag of content, or a pan of the
 * image. onTouchEvent filters events by mode, pointer count and gesture start, then passes them to
 * the down, move or up handler. The down handler sets one of several flags for the touched target.
 * The move handler acts on that flag, and can switch it to panning or, after a timeout, to a long
 * press or a drag. The up handler finishes the chosen action, ends the selection and resets the
 * flags. init must run before touches arrive, because until then both controllers are null and
 * every call through them is skipped.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import com.huawei.android.os.VibratorEx
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.databinding.LayoutFragmentSelectionBinding
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.ixbeto.immersive.reporter.MaskDataTextReporter
import com.huawei.ixbeto.immersive.transforstation.TransferStationController
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.ixbeto.ui.MainActivityViewModel
import com.huawei.scanner.basicmodule.activity.crop.customview.CropImageView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import app.magnifier.MagnifierProvider
import app.immersive.menu.SelectionGestureController
import app.immersive.menu.ViewGestureConfig
import app.selection.model.SelectionListener
import app.selection.model.TextSelectConfig
import app.selection.model.TextSelectController
import app.selection.model.TextSelectResultData
import app.log.Logger
import ocr.result.ImageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.sqrt

class TextTouchEventDispatcher(
    private val binding: LayoutFragmentSelectionBinding,
    private val viewModel: SelectionFragmentViewModel,
    private val stateViewModel: MainActivityViewModel
) {
    /**
     * Created by init. Before that, every selection call made through the safe call does nothing.
     */
    private var selectionController: TextSelectController? = null
    /**
     * Created and started in init. Other code may read it, but only this class replaces it.
     */
    var scrollController: SelectionGestureController? = null
        private set

    // 状态标记管理
    private var isLongPressed = false
    /**
     * Set on down when the point lies in already selected text. A move then turns it into a handle
     * drag or a pan, a still hold past the long-press timeout offers a content drag, and a quick
     * still release counts as a click.
     */
    private var isHighlightTouched = false
    /**
     * Set on down over unselected text. A still hold past the tap timeout, or a quick still
     * release, starts a new selection and sets isLongPressed.
     */
    private var isUnselectedTextTouched = false
    /**
     * Set together with the highlight or unselected-text flag when the point is inside text. A
     * quick still release then calls trySelectAtTouch, ahead of the unselected-text branch.
     */
    private var isNlpLineSelected = false
    /**
     * Set only by dispatchRectMove. Every later move and the up event go to cropImage.
     */
    private var isCaImageTouched = false
    /**
     * Set when the point is in a CA region. A still hold past the long-press timeout starts
     * startDraggingCaImage.
     */
    private var isInCaTouched = false
    /**
     * True while a drag decision is pending. handleUpEvent reads it before resetting, so that
     * onSelectionEnd is skipped on the main page.
     */
    private var isWaitingSelect = false
    /**
     * Once set, every later move and the up event of the gesture go to scrollController as
     * panning.
     */
    private var isMovingMask = false
    /**
     * Stays false until an ACTION_DOWN arrives, so events left over from a gesture whose down was
     * missed are dropped. handleUpEvent clears it.
     */
    private var isGestureStarted = false

    /**
     * Sticky. Once the pointer goes more than 10 units from startPoint, it stays true until
     * resetTouchState.
     */
    private var hasMoved = false
    var dragListener: SelectionListener? = null

    companion object {
        private const val TAG = "DefaultTouchEventDispatcher"
        /**
         * Side length of the rectangle that createTouchRect builds around a tap: 100 dp converted
         * to pixels, the same for width and height.
         */
        val defaultWidth = BaseAppUtil.dpToPixel(100f)
        val defaultHeight = BaseAppUtil.dpToPixel(100f)
    }
    var rectChangeListener: CropImageView.RectChangeListener? = null
    /**
     * -1 means no pointer is tracked yet. The first pointer seen is tracked, and events for any
     * other pointer id return false until up resets it.
     */
    private var activePointerId = -1
    /**
     * Set only in handleDownEvent, so both the tap timeout and the long-press timeout count from
     * the down.
     */
    private var lastEventTime: Long = System.currentTimeMillis()
    /**
     * The down point in content coordinates. The move and up handlers reuse it for distance checks
     * and as the anchor for handleDrag.
     */
    private var startPoint = PointF(0f, 0f)

    /**
     * Both offsets are 0 before init or when there is no scroll controller.
     */
    val offsetX get() = scrollController?.getIntOffsetX() ?: 0
    val offsetY get() = scrollController?.getIntOffsetY() ?: 0
    val selectionConfig get() = scrollController?.getCurrentDragData()

    /**
     * True more than 200 ms after down. isWithinTapTimeout uses < 200, so at exactly 200 ms
     * neither one holds.
     */
    fun isPastTapTimeout(): Boolean {
        return System.currentTimeMillis() - lastEventTime > 200
    }

    /**
     * The result comes only from isContentSelection; selectedItem is read just for the log.
     */
    private fun isInMainPage(): Boolean {
        val selectedItem = stateViewModel.selectedItem
        Logger.debug(TAG, "isInMainPage ${selectedItem?.serviceType}")
        return viewModel.isContentSelection()
    }

    private fun isInSelectionState(): Boolean {
        return viewModel.isRecognition()
    }

    private fun isInTranslationPage(): Boolean {
        val selectedType = stateViewModel.selectedItem
        Logger.debug(TAG, "isInTranslationPage ${selectedType?.serviceType}")
        return viewModel.isTextSelectionTranslation()
    }
    /**
     * The long-press threshold is 400 ms after down, twice the tap threshold.
     */
    private fun isPastLongPressTimeout(): Boolean {
        return System.currentTimeMillis() - lastEventTime > 400
    }

    /**
     * Euclidean distance in content coordinates. Start (0,0) and point (6,8) give 10, which is not
     * > 10, so not moved; (6,9) gives about 10.8, so moved.
     */
    fun isPointerMoved(x: Float, y: Float): Boolean {
        val dist = sqrt(
            (y - startPoint.y) * (y - startPoint.y) +
                (x - startPoint.x) * (x - startPoint.x)
        )
        Logger.debug(TAG, "isPointerMoved $x, $y, $startPoint, $dist")
        return dist > 10f
    }
    fun isWithinTapTimeout(): Boolean {
        return System.currentTimeMillis() - lastEventTime < 200
    }
    fun releaseSelection() {
        selectionController?.clearSelection()
    }
    /**
     * Used as the selection controller's result callback and called from handleMoveEvent. It runs
     * on the main thread and starts a content drag only when the result lies in the selected area
     * and isDraggable agrees. Every path that starts no drag clears isWaitingSelect, and dragEnd
     * clears it when the drag ends. The returned Job is not awaited.
     */
    private fun onTextSelectResult(textSelectResultData: TextSelectResultData): Job {
        // 在异步协程中处理
        return CoroutineScope(Dispatchers.Main).launch {
            Logger.debug(TAG, "onTextSelectResult")
            val intentInfoList = viewModel.getMaskStatus()?.textResult
            if (intentInfoList == null) {
                Logger.logInfo(TAG, "ocrResult is empty")
                isWaitingSelect = false
                return@launch
            }
            // handleMoveEvent sets this to true before calling, so a long press on highlighted
            // text can reach isDraggable.
            if (textSelectResultData.isPointerInSelectedArea) {
                val dragManager = TransferStationController(viewModel)
                if (dragManager.isDraggable(intentInfoList, textSelectResultData)) {
                    Logger.logInfo(TAG, "TransferStationController")
                    dragManager.startDrag(binding, offsetX, offsetY) {
                        dragEnd()
                    }
                } else {
                    isWaitingSelect = false
                }
            } else {
                isWaitingSelect = false
            }
        }
    }

    /**
     * Called at every down and at the end of every up. activePointerId and isGestureStarted are
     * left for handleUpEvent to clear. setHasSelect(false) is also why a highlight click sets it
     * back to true after this reset.
     */
    private fun resetTouchState() {
        hasMoved = false
        isLongPressed = false
        isUnselectedTextTouched = false
        isHighlightTouched = false
        isNlpLineSelected = false
        isInCaTouched = false
        isMovingMask = false
        isCaImageTouched = false
        isWaitingSelect = false
        viewModel.setHasSelect(false)
    }

    fun onSelectionPause() {
        selectionController?.selectPrevious()
    }

    fun onSelectionResume() {
        selectionController?.selectNext()
    }

    /**
     * Makes the same drag decision as onTextSelectResult, but for a CA region. The result it
     * builds has four zeros and empty WordInfo entries and carries only the touch point for
     * isDraggable.
     */
    private fun startDraggingCaImage(xToSourceView: Float, yToSourceView: Float): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val intentInfoList = viewModel.getMaskStatus()?.textResult
            if (intentInfoList == null) {
                Logger.logInfo(TAG, "ocrResult is empty")
                isWaitingSelect = false
                return@launch
            }
            val textSelectResult = TextSelectResultData(
                0, 0, 0, 0,
                OcrTextResult.WordInfo(emptyList(), ""),
                OcrTextResult.WordInfo(emptyList(), ""),
                selectionX = xToSourceView,
                selectionY = yToSourceView
            )
            val dragManager = TransferStationController(viewModel)
            if (dragManager.isDraggable(intentInfoList, textSelectResult)) {
                Logger.logInfo(TAG, "TransferStationController")
                dragManager.startDrag(binding, offsetX, offsetY) {
                    dragEnd()
                }
            } else {
                isWaitingSelect = false
            }
        }
    }

    private fun dragEnd() {
        isWaitingSelect = false
    }

    /**
     * Centered on the point. If defaultWidth and defaultHeight were each 300 px, the point
     * (500,400) would give the rectangle (350,250,650,550).
     */
    private fun createTouchRect(x: Float, y: Float): Rect {
        return Rect(
            (x - defaultWidth / 2).toInt(),
            (y - defaultHeight / 2).toInt(),
            (x + defaultWidth / 2).toInt(),
            (y + defaultHeight / 2).toInt()
        )
    }

    /**
     * If no image item is found at the point, a new ImageItem is built over the 100 dp touch
     * rectangle, so a selection is always updated.
     */
    private fun selectTextAt(x: Float, y: Float) {
        val bean = viewModel.findImageItemAt(x, y)
            ?: ImageItem(createTouchRect(x, y), false, "")
        viewModel.updateImageSelectData(bean)
    }

    /**
     * Sets negative margins equal to how far the scaled bitmap exceeds the visible area, which
     * lets the scroll controller pan that far. For example, width 1000 at scale 1.5 gives 1500;
     * with 1080 visible, the stretch is 420 and the left margin is -420. The height stretch also
     * adds the top and bottom padding.
     */
    private fun adjustScrollOffset() {
        // 计算缩放比例差值并更新滚动偏移量
        val config = viewModel.getBackgroundScaleConfig()
        val originWidth: Float = viewModel.getBackgroundBitmap()?.width?.times(viewModel.getBitmapScale()) ?: 0.0f
        val originHeight: Float = viewModel.getBackgroundBitmap()?.height?.times(viewModel.getBitmapScale()) ?: 0.0f

        val scale = config.scale
        val scaledWidth: Float = viewModel.getBitmapWidth() * scale
        val scaledHeight: Float = viewModel.getBitmapHeight() * scale
        val stretchWidth = scaledWidth - viewModel.getVisibleWidth()
        val stretchHeight = scaledHeight - viewModel.getVisibleHeight() +
            viewModel.getTopPadding() +
            viewModel.getBottomPadding()
        scrollController?.setMargins(-stretchWidth.toInt(), 0, -stretchHeight.toInt(), 0)
    }

    fun refreshSelection() {
        selectionController?.resetDrawer()
    }

    fun setGestureConfig(newGestureConfig: ViewGestureConfig) {
        scrollController?.setGestureConfig(newGestureConfig)
    }

    /**
     * Two-finger events on the content selection page bypass the selection logic and go to
     * gestureImage.
     */
    internal fun onGestureViewTouch(event: MotionEvent): Boolean {
        return binding.gestureImage.onTouchEvent(event)
    }

    /**
     * In text recognition and digest modes, every event goes straight to the scroll controller and
     * is consumed.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (viewModel.isTextRecognition() || viewModel.isDigest()) {
            scrollController?.dispatchMove(event.action, event.x, event.y)
            return true
        } else {
            // 多指时隐藏放大镜
            if (event.pointerCount != 1) {
                hideMagnifier()
            }
            // Two fingers on the content selection page go to the gesture image, unless a long
            // press or handle drag is in progress.
            if (event.pointerCount == 2 && viewModel.isContentSelection() && !isLongPressed) {
                return onGestureViewTouch(event)
            }
            // Runs for every event, before the down filter. When the current scale differs from
            // the bitmap scale, the pan range is widened; at the bitmap scale on the content
            // selection page, the default margins are restored.
            if (viewModel.getScaleConfig().scale != viewModel.getBitmapScale()) {
                adjustScrollOffset()
            } else if (viewModel.isContentSelection()) {
                scrollController?.resetMarginsToDefault()
            }

            // 如果间隔的事件已经没有了DOWN事件，那么过去的事件应该忽略不计
            if (!isGestureStarted && event.action != MotionEvent.ACTION_DOWN) {
                return false
            }
            isGestureStarted = true
            // For ACTION_DOWN and ACTION_MOVE, actionIndex is 0, so these events are checked
            // against the id of pointer index 0.
            val pointerIndexPressed = event.actionIndex
            val pointerId = event.getPointerId(pointerIndexPressed)
            if (activePointerId == -1) {
                activePointerId = pointerId
            } else if (activePointerId != pointerId) {
                return false
            }
            // Any action other than DOWN and MOVE, including CANCEL, ends the gesture through
            // handleUpEvent.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> handleDownEvent(event)
                MotionEvent.ACTION_MOVE -> handleMoveEvent(event)
                else -> handleUpEvent(event)
            }
            return true
        }
    }

    /**
     * The order of the checks sets the priority. On the main page: highlighted text, then a
     * handle, unselected text, a CA region, and otherwise a pan. On the translation page: a
     * handle, unselected text, otherwise a pan. On other pages: the crop rectangle, otherwise a
     * pan.
     */
    private fun handleDownEvent(event: MotionEvent) {
        Logger.debug(TAG, "handleDownEvent")
        resetTouchState()
        // View to content coordinates: subtract the translation, then divide by the scale. For
        // example, event.x 600, translateX 100 and scale 2 give x 250.
        val x: Float = (event.x - viewModel.getTranslateX()) / viewModel.getScaleConfig().scale
        val y: Float = (event.y - viewModel.getTranslateY()) / viewModel.getScaleConfig()
            .scale
        startPoint.x = x
        startPoint.y = y
        lastEventTime = System.currentTimeMillis()
        if (isInMainPage()) {
            dragListener?.onSelectionStart()
            if (checkIfSelectedHiLightText(event, x, y)) {
                Logger.logInfo(TAG, "checkIfSelectedHiLightText")
                checkNlpSelection(event, x, y)
            } else if (checkIfSelectedByPointer(event, x, y)) {
                Logger.logInfo(TAG, "checkIfSelectedByPointer")
            } else if (checkIfSelectedUnSelectedText(event, x, y)) {
                Logger.logInfo(TAG, "checkIfSelectedUnSelectedText")
                checkNlpSelection(event, x, y)
            } else if (checkIfSelectedInCa(event, x, y)) {
                Logger.logInfo(TAG, "checkIfSelectedInCa")
            } else {
                Logger.logInfo(TAG, "isMovingMask text")
                isMovingMask = true
                // The scroller gets raw view coordinates, not the converted content coordinates.
                scrollController?.dispatchMove(MotionEvent.ACTION_DOWN, event.x, event.y)
            }
        } else if (isInTranslationPage()) {
            if (checkIfSelectedByPointer(event, x, y)) {
                Logger.logInfo(TAG, "checkIfSelectedByPointer")
                dragListener?.onSelectionStart()
            } else if (checkIfSelectedUnSelectedText(event, x, y)) {
                Logger.logInfo(TAG, "checkIfSelectedUnSelectedText")
            } else {
                Logger.logInfo(TAG, "isMovingMask text")
                isMovingMask = true
                scrollController?.dispatchMove(MotionEvent.ACTION_DOWN, event.x, event.y)
            }
        } else {
            if (dispatchRectMove(event, x, y)) {
                Logger.logInfo(TAG, "checkIfCanMoveRect")
            } else {
                Logger.logInfo(TAG, "isMovingMask image")
                isMovingMask = true
                scrollController?.dispatchMove(event.action, event.x, event.y)
            }
        }
    }

    /**
     * Returns whether the crop view accepts the point. If it does, the down event is forwarded
     * with content coordinates.
     */
    private fun dispatchRectMove(
        event: MotionEvent,
        x: Float,
        y: Float
    ): Boolean {
        var dispatched = false
        if (binding.cropImage.isCanMoveRect(x.toInt(), y.toInt())) {
            isCaImageTouched = true
            dispatched = true
            binding.cropImage.onTouchEventFromOutside(event, x, y)
        }
        return dispatched
    }

    private fun checkNlpSelection(event: MotionEvent, x: Float, y: Float) {
        if (selectionController?.isCurrentPositionInText(event, x, y) == true) {
            Logger.logInfo(TAG, "checkIfNlpSelected")
            isNlpLineSelected = true
        }
    }

    /**
     * Hitting a handle sends it a DOWN and marks a long press, so later moves and the up event
     * drive the handle.
     */
    private fun checkIfSelectedByPointer(
        event: MotionEvent,
        x: Float,
        y: Float
    ): Boolean {
        var selected = false
        if (selectionController?.isTouchPointInHands(event, x, y) == true) {
            isLongPressed = true
            selected = true
            selectionController?.handleTouchEvent(event, MotionEvent.ACTION_DOWN, x, y)
        }
        return selected
    }

    /**
     * Only sets a flag; what happens is decided later by movement and timing.
     */
    private fun checkIfSelectedHiLightText(
        event: MotionEvent,
        x: Float,
        y: Float
    ): Boolean {
        var selected = false
        if (selectionController?.isCurrentPositionInSelectedText(event, x, y) == true) {
            isHighlightTouched = true
            selected = true
        }
        return selected
    }

    private fun checkIfSelectedInCa(
        event: MotionEvent,
        x: Float,
        y: Float
    ): Boolean {
        var selected = false
        if (selectionController?.isPointInAnyCaImage(x, y) == true) {
            isInCaTouched = true
            selected = true
        }
        return selected
    }

    /**
     * Only sets a flag; a selection is made later, on a still hold or a quick still release.
     */
    private fun checkIfSelectedUnSelectedText(
        event: MotionEvent,
        x: Float,
        y: Float
    ): Boolean {
        var selected = false
        if (selectionController?.isCurrentPositionInUnSelectedText(event, x, y) == true) {
            Logger.debug(TAG, "isCurrentPositionInUnSelectedText")
            selected = true
            isUnselectedTextTouched = true
        } else {
            Logger.debug(TAG, "not selected")
        }
        return selected
    }

    fun cancelSelection() {
        selectionController?.resetSelection()
    }

    /**
     * Uses the content coordinates of the same conversion as down. The first matching flag decides
     * the branch, and flags set here change the branch for later moves.
     */
    private fun handleMoveEvent(event: MotionEvent) {
        val x: Float = (event.x - viewModel.getTranslateX()) / viewModel.getScaleConfig().scale
        val y: Float = (event.y - viewModel.getTranslateY()) / viewModel.getScaleConfig()
            .scale
        // Keeps the state from before this event, so onRectBeginChange fires only on the first
        // move past the threshold.
        val direct = hasMoved
        hasMoved = direct || isPointerMoved(x, y)
        if (isLongPressed) {
            selectionController?.handleTouchEvent(event, event.action, x, y)
            // Magnifier updates happen only on the main page with a single pointer.
            if (isInMainPage() && event.pointerCount == 1) {
                val isStartHandSelecting: Boolean = selectionController?.isStartHandSelecting() ?: false
                val isEndHandSelecting: Boolean = selectionController?.isEndHandSelecting() ?: false
                magnifier?.updateMagnifier(isStartHandSelecting, isEndHandSelecting)
            }
            return
        }
        if (isCaImageTouched) {
            if (hasMoved && !direct) {
                rectChangeListener?.onRectBeginChange()
            }
            binding.cropImage.onTouchEventFromOutside(event, x, y)
            return
        }
        if (isMovingMask) {
            scrollController?.dispatchMove(event.action, event.x, event.y)
            return
        }
        if (isHighlightTouched) {
            if (hasMoved) {
                // Moving from highlighted text onto a handle switches to a handle drag. Otherwise
                // the gesture becomes a pan, and the scroller gets a synthetic DOWN because it
                // never saw the real one.
                if (checkIfSelectedByPointer(event, x, y)) {
                    isHighlightTouched = false
                    selectionController?.handleTouchEvent(event, event.action, x, y)
                } else {
                    isMovingMask = true
                    isHighlightTouched = false
                    scrollController?.dispatchMove(MotionEvent.ACTION_DOWN, event.x, event.y)
                }
            } else if (isPastLongPressTimeout()) {
                val textSelectResult: TextSelectResultData? =
                        selectionController?.getCurrentSelection()
                if (textSelectResult != null) {
                    textSelectResult.selectionX = x
                    textSelectResult.selectionY = y
                    textSelectResult.isPointerInSelectedArea = true
                    isMovingMask = true
                    isHighlightTouched = false
                    isWaitingSelect = true
                    scrollController?.dispatchMove(MotionEvent.ACTION_DOWN, event.x, event.y)
                    onTextSelectResult(textSelectResult)
                }
            }
        } else if (isUnselectedTextTouched) {
            if (hasMoved) {
                isMovingMask = true
                isUnselectedTextTouched = false
                scrollController?.dispatchMove(MotionEvent.ACTION_DOWN, event.x, event.y)
            } else if (isPastTapTimeout()) {
                MaskDataTextReporter.reportMode("press")
                performHapticFeedback(binding) // 震动
                isUnselectedTextTouched = false
                selectionController?.handleDrag(event, startPoint.x, startPoint.y)
                selectionController?.handleTouchEvent(event, MotionEvent.ACTION_DOWN, x, y, true)
                isLongPressed = true
            }
        } else if (isInCaTouched) {
            if (hasMoved) {
                // Because isMovingMask is checked before the CA branch, every later move goes to
                // the pan.
                isMovingMask = true
                isUnselectedTextTouched = false
                scrollController?.dispatchMove(MotionEvent.ACTION_DOWN, event.x, event.y)
            } else if (isPastLongPressTimeout()) {
                isMovingMask = true
                isUnselectedTextTouched = false
                isWaitingSelect = true
                scrollController?.dispatchMove(MotionEvent.ACTION_DOWN, event.x, event.y)
                startDraggingCaImage(x, y)
            }
        }
    }

    /**
     * Reports the selection range first, then finishes the action chosen by the flags, then
     * decides on onSelectionEnd, and resets the state last.
     */
    private fun handleUpEvent(event: MotionEvent) {
        Logger.debug(TAG, "handleUpEvent")
        val textTouch = viewModel.getSelectionInfo()
        val reporter = MaskDataTextReporter
        // When getSelectionInfo returns null, all three values reported are null.
        reporter.reportMaskRange(
            textTouch?.lineIndexStart,
            textTouch?.lineIndexEnd,
            textTouch?.text
        )
        val x: Float =
            (event.x - viewModel.getTranslateX()) / viewModel.getScaleConfig().scale
        val y: Float =
            (event.y - viewModel.getTranslateY()) / viewModel.getScaleConfig().scale
        var isDefaultStateUpdated = false
        var isHighlightClicked = false
        if (isLongPressed) {
            selectionController?.handleTouchEvent(event, event.action, x, y)
            if (isInMainPage()) { // 松手重置放大镜状态
                magnifier?.hideMagnifier()
            }
        } else if (isCaImageTouched) {
            if (hasMoved) {
                binding.cropImage.onTouchEventFromOutside(event, x, y)
                rectChangeListener?.onRectEndChange()
            } else if (isWithinTapTimeout()) {
                selectTextAt(x, y)
            }
        } else {
            if (isMovingMask) {
                scrollController?.dispatchMove(event.action, event.x, event.y)
            }
            // Checks movement again at the release point, which can pass the threshold even if no
            // move event did.
            hasMoved = hasMoved || isPointerMoved(x, y)
            // A tap means released within 200 ms and never moved.
            if (isWithinTapTimeout() && !hasMoved) {
                if (isHighlightTouched) {
                    Logger.logInfo(TAG, "clicked highlight text, show/hide tool bar")
                    isHighlightClicked = true
                } else if (isNlpLineSelected) {
                    performHapticFeedback(binding) // 震动
                    Logger.logInfo(TAG, "selectNearNluLine")
                    selectionController?.trySelectAtTouch(event, startPoint.x, startPoint.y)
                } else if (isUnselectedTextTouched) {
                    MaskDataTextReporter.reportMode("click")
                    performHapticFeedback(binding) // 震动
                    isUnselectedTextTouched = false
                    selectionController?.handleDrag(event, startPoint.x, startPoint.y)
                    // Unlike the press path in handleMoveEvent, a click sends MOVE with false as
                    // the last argument.
                    selectionController?.handleTouchEvent(event, MotionEvent.ACTION_MOVE, x, y, false)
                    isLongPressed = true
                } else {
                    if (isInSelectionState()) {
                        selectTextAt(x, y)
                    } else if (isInMainPage()) {
                        Logger.logInfo(TAG, "updateDefaultState")
                        viewModel.notifyLoading()
                        isDefaultStateUpdated = true
                    }
                }
            }
        }
        // On the main page, onSelectionEnd is called unless the default state was just updated or
        // a drag decision is pending. Elsewhere it is called only on the translation page after a
        // long press. onSelectionStart is called on every main-page down.
        if (!isInMainPage() || isDefaultStateUpdated || isWaitingSelect) {
            if (isInTranslationPage()) {
                if (isLongPressed) {
                    dragListener?.onSelectionEnd()
                }
            }
        } else {
            dragListener?.onSelectionEnd()
        }
        activePointerId = -1
        isGestureStarted = false
        resetTouchState()
        // Must come after resetTouchState, which sets hasSelect to false.
        if (isHighlightClicked) {
            viewModel.setHasSelect(true)
        }
    }

    fun hideMagnifier() {
        magnifier?.hideMagnifier()
    }

    /**
     * Uses the binding only for its application context. An OS version check chooses which
     * vibration API runs.
     */
    fun performHapticFeedback(binding: LayoutFragmentSelectionBinding) {
        if (OsInfoUtil.isHarmonyTwoVersion()) {
            VibratorEx().setHwVibrator("haptic.common.long_press3", 35)
        } else {
            VibrationManager.setVibrate(true)
            val context = binding.root.context.applicationContext
            VibrationManager.makeDeviceVibrationOneShot(context, 40L)
        }
    }

    /**
     * Must be called before touches are handled. It creates and starts the scroll controller and
     * registers onTextSelectResult as the selection result callback. Calling it again replaces
     * both controllers.
     */
    fun init(
        textConfig: TextSelectConfig,
        viewConfig: ViewGestureConfig
    ) {
        Logger.logInfo(TAG, "init textConfig $viewConfig")
        scrollController = SelectionGestureController(viewConfig, viewModel).apply {
            startGesture()
        }

        selectionController = TextSelectController(viewModel).apply {
            initTextSelect(textConfig) { onTextSelectResult(it) }
        }
    }
    /**
     * Created on first access, so the visible size is read only once. If createMagnifier returns
     * null, the magnifier stays null and every magnifier call is skipped.
     */
    val magnifier: MagnifierController? by lazy {
        val provider = MagnifierProvider()
        provider.createMagnifier(
            binding.firstRelativeLayout,
            Rect(0, 0, viewModel.getVisibleWidth(), viewModel.getVisibleHeight())
        )?.let {
            MagnifierController(viewModel, binding , it)
        }
    }
}
