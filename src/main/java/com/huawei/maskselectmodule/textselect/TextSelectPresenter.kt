/*
 * Turns touch events on a mask view into word-level selections over an OCR text result, and
 * reports them to a mask-mode controller. Touches go from onTouchEvent to onActionDown,
 * onActionMove and onActionUp. These move an endpoint of the shared UserSelectionInfo, push it to
 * the injected TextSelectDrawer, and recompute the selected text. A tap with no drag selects an
 * NLU entity or a whole line instead. When long-click mode is on, a 500 ms coroutine on the
 * injected UI scope decides between tap and long press. setTextResultWithSelectEdgePoints replays
 * a selection from two points with listener callbacks muted. attachView, attachListener and
 * setTextResult must run before touches can have any effect.
 */
package com.huawei.maskselectmodule.textselect

import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import app.log.Logger
import app.mask.MaskModeController
import app.mask.MaskSelectConfig
import app.mask.MaskView
import ocr.selection.EntityHider
import ocr.selection.TextSelectUtil
import app.ocr.select.findSelectedWord
import app.ocr.select.getSelectedText
import app.ocr.select.updateSelectedResult
import app.textselect.TextPosition
import app.textselect.TextSelectDrawer
import app.textselect.UserSelectionInfo
import app.textselect.getEarlierEndPoint
import app.textselect.getLaterEndPoint
import app.ocr.RectUtils
import com.huawei.common.bean.ocr.OcrTextResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Holds all selection state for one mask view, so touch handling and programmatic selection must
 * share one instance.
 */
class TextSelectPresenter : KoinComponent {
    private var view:MaskView?=null
    /**
     * Gate for onTouchEvent; setTextResultWithSelectEdgePoints also turns it on.
     */
    private var enabled: Boolean = false
    private var textResult: OcrTextResult? = null
    /**
     * Subset of textResult covered by the current selection; tryRestoreSelection refuses to
     * restore while it is empty.
     */
    private var selectedResult: OcrTextResult? = null
    /**
     * Set by any real move, or by a programmatic selection, so that onActionUp ends a drag instead
     * of treating the gesture as a tap.
     */
    private var dragged = false
    private var listener: MaskModeController? = null
    private var longPressEnabled = false
    private var useNlu = false
    /**
     * Pending long-press timer started in onActionDown; its state (active, or completed without
     * cancel) drives the branches in onActionUp.
     */
    private var longPressJob: Job? = null
    private val selectionManagerLazy: Lazy<TextSelectDrawer> =
        inject()

    /**
     * Last processed touch position in view coordinates, used as the reference for the move
     * threshold.
     */
    private var downPoint = Point(0, 0)
    /**
     * Last raw (screen) position, used to compute the vertical scroll offset.
     */
    private var lastPoint = Point(0, 0)
    private var selectedText = ""
    /**
     * When false, listener callbacks that react to user gestures are skipped; it is turned off
     * while a selection is replayed from code.
     */
    private var notifyEnabled = true

    private var selectionState = UserSelectionInfo.createEmpty()
    /**
     * Scope resolved from Koin by the named qualifier; the long-press timer is launched in it.
     */
    private val uiScopeLazy: Lazy<CoroutineScope> =
        inject(qualifier = named("Coroutine_Scope_Ui"))

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setSelectionRange(selectionStart: Int, selectionEnd: Int) {
        val manager = getSelectionManager()
        // The drawer receives the start and end offsets as given; no range check is done here.
        manager.setDefaultHandleSize(selectionStart, selectionEnd)
    }

    fun attachView(view: MaskView) {
        this.view = view
        val manager = getSelectionManager()
        manager.setView(view)
    }

    /**
     * Replaces the OCR result used by every lookup below and forwards it to the drawer; the
     * current selection state is left unchanged.
     */
    fun setTextResult(result: OcrTextResult) {
        Logger.logInfo("TextSelectPresenter","setTextResult start, size: ${result.lines.size}")
        this.textResult = result
        val manager = getSelectionManager()
        manager.setOcrResult(result)
    }

    /**
     * Rebuilds a selection from two points without user interaction: it sets the text, snaps each
     * point to its nearest word and moves the two endpoints there. It then finishes through the
     * same onActionUp path a drag would use.
     */
    fun setTextResultWithSelectEdgePoints(
        result: OcrTextResult, edgePoints: Array<Point>, redraw: Boolean
    ) {
        // Long-press mode is switched off for the whole replay so that onActionUp skips its timer
        // branches. It is restored on every exit path below.
        val isLongClick = longPressEnabled
        longPressEnabled = false

        if(!result.lines.isEmpty()) {
            Logger.logInfo(
                "TextSelectPresenter",
                "setTextResultWithSelectEdgePoints size: ${result.lines.size}"
            )
        }
        setTextResult(result)
        enabled = true
        updateOcrLines()
        // 检查是否有2个点
        if (edgePoints.size < 2) {
            Logger.logInfo("TextSelectPresenter", "setTextResultWithSelectEdgePoints edgePoints invalid")
            longPressEnabled = isLongClick
            return
        }
        val ocr = result.lines
        if (ocr == null || ocr.isEmpty()) {
            Logger.error("TextSelectPresenter", "setTextResultWithSelectEdgePoints ocr result invalid")
            view?.hideHands()
            longPressEnabled = isLongClick
            return
        }

        // 更新选中状态，期间不通知监听器
        notifyEnabled = false

        // The first edge point is snapped to its nearest word, and endpoint 1 is moved there
        // before the handle logic runs on that word's centre.
        val (line1Start, word1Start) = findNearestWordIndices(edgePoints[0])
        selectionState.selectWithPoint1()
        selectionState.moveSelectingEndPoint(line1Start, word1Start)
        // If the word lookup fails, the origin Point() is used as the handle position.
        val startPoint = result.findSelectedWord(line1Start, word1Start)?.let { RectUtils.averagePoint(it.points) }?:Point()
        moveHandle(startPoint)

        val endPoint = edgePoints[1]
        // moveEnd
        selectionState.selectWithPoint2()
        val (line2Start, word2Start) = findNearestWordIndices(endPoint)
        selectionState.moveSelectingEndPoint(line2Start, word2Start)

        if (redraw) {
            listener?.refresh()
        }

        // 更新选中
        val manager = getSelectionManager()
        manager.updateSelection(selectionState)

        updateSelectedText()
        // Forces onActionUp to take the drag-end branch (notifySelectionEnd) rather than running
        // tap selection at endPoint.
        dragged = true
        onActionUp(endPoint)

        notifyEnabled = true
        longPressEnabled = isLongClick
    }

    fun attachListener(listener: MaskModeController) {
        this.listener = listener
    }


    /**
     * Recomputes both the selected sub-result and its string from selectionState; with no text
     * result the string becomes empty. useNlu is passed to the text builder.
     */
    fun updateSelectedText() {
        selectedResult = textResult?.updateSelectedResult(selectionState)
        selectedText = textResult?.getSelectedText(selectionState, useNlu)?:""
    }

    fun onTouchEvent(event: MotionEvent) {
        if (!enabled) {
            return
        }
        val ev = event
        // View-relative coordinates are used for hit tests against OCR geometry; raw coordinates
        // are used only for scrolling.
        val touchPoint = Point(ev.x.toInt(), ev.y.toInt())
        val rawTouchPoint = Point(ev.rawX.toInt(), ev.rawY.toInt())

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                onActionDown(touchPoint, rawTouchPoint)
            }

            MotionEvent.ACTION_MOVE -> {
                onActionMove(touchPoint, rawTouchPoint)
            }

            MotionEvent.ACTION_UP -> {
                onActionUp(touchPoint)
            }

            // A cancel is finished like a release so the selection state and the dragged flag are
            // reset.
            MotionEvent.ACTION_CANCEL -> {
                onActionUp(touchPoint)
            }
        }
    }

    /**
     * Redraws the OCR line rectangles through the drawer. It is also used to drop the visible
     * selection when a tap lands outside it.
     */
    fun updateOcrLines() {
        val rectInfos = TextSelectUtil.convertLines(textResult)
        getSelectionManager().drawSelection(rectInfos)
    }

    /**
     * Re-applies the stored selection after its endpoints are put in order. It returns false,
     * changing nothing, if either the text or the selected result is empty.
     */
    fun tryRestoreSelection(): Boolean {
        if (OcrTextResult.isEmpty(textResult) || OcrTextResult.isEmpty(selectedResult)) {
            return false
        }

        selectionState.orderEndPoints()
        getSelectionManager().updateSelection(selectionState)
        updateSelectedText()
        return true
    }

    /**
     * Picks which endpoint a drag should move: the one whose word centre is strictly closer to
     * directedPoint. A tie goes to endpoint 2. Endpoints whose word cannot be found count as being
     * at the origin.
     */
    fun updateHandleSide(directedPoint: Point) {
        val firstEndPoint = selectionState.copyEndPoint1()
        val selectPoint0 = textResult?.
        findSelectedWord(firstEndPoint.line, firstEndPoint.word)?.
        let { RectUtils.averagePoint(it.points) }?: Point()
        val secondEndPoint = selectionState.copyEndPoint2()
        val selectPoint1 = textResult?.findSelectedWord(secondEndPoint.line, secondEndPoint.word)?.let { RectUtils.averagePoint(it.points) }?: Point()
        if (RectUtils.distance(directedPoint, selectPoint0) < RectUtils.distance(directedPoint, selectPoint1)) {
            selectionState.selectWithPoint1()
        } else {
            selectionState.selectWithPoint2()
        }
    }

    /**
     * Returns true when the touch is under 100 from the nearer handle centre. For example,
     * distances 40 and 80 give true through the start handle, while 120 and 120 give false. It
     * also records the touch as downPoint.
     */
    fun isTouchNearHandle(touchPoint: Point): Boolean {
        val maskView = view?:return false
        downPoint = RectUtils.copyPoint(touchPoint)
        val selectPoint0 = maskView.getStartHandCenter()
        val selectPoint1 = maskView.getEndHandCenter()
        val distance0 = RectUtils.distance(touchPoint, selectPoint0)
        val distance1 = RectUtils.distance(touchPoint, selectPoint1)
        val touchHand = (distance0 < distance1 && distance0 < 100) ||
                (distance1 <= distance0 && distance1 < 100)
        return touchHand
    }

    /**
     * On a handle, the nearer endpoint becomes the one being moved and the listener is told to
     * enter mode. Anywhere else, any in-progress endpoint move is cleared.
     */
    fun moveHandle(touchPoint: Point) {
        if (isTouchNearHandle(touchPoint)) {
            updateHandleSide(touchPoint)
            hideMagnifier()
        } else {
            selectionState.clearSelecting()
        }
    }

    fun hideMagnifier() {
        if (notifyEnabled) {
            listener?.onEnterMode()
        }
    }

    /**
     * The offset is the raw vertical change since the last event. For example, last y 300 and
     * current y 320 give 20, which is passed to setMaskColor.
     */
    fun scrollBy(touchPoint: Point) {
        val offset = touchPoint.y - lastPoint.y
        listener?.setMaskColor(offset)
        lastPoint = Point(touchPoint)
    }

    /**
     * Called when a drag ends; positions are reset only if no endpoint is being moved.
     */
    fun notifySelectionEnd() {
        if (!selectionState.isSelecting()) {
            listener?.resetPositions()
        }
    }

    // ocr 查找最近 词语
    fun findNearestWordIndices(point: Point): List<Int> {
        var minDistance = 100000
        var lineIndex = 0
        var wordIndex = 0
        var bestLineIdx = 0
        var bestWordIdx = 0
        textResult?.lines?.let {
            for (line in it) {
                wordIndex = 0
                for (word in line.words) {
                    val distance = RectUtils.distance(point, RectUtils.averagePoint(word.points)).toInt()
                    if (distance < minDistance) {
                        minDistance = distance
                        bestLineIdx = lineIndex
                        bestWordIdx = wordIndex
                    }
                    wordIndex += 1
                }
                lineIndex += 1
            }
        }

        return listOf(bestLineIdx, bestWordIdx)
    }

    /**
     * Selects words startWordIdx..endWordIdx of one line, redraws it, refreshes the text and
     * reports it. Nothing happens when there is no text result.
     */
    fun selectRange(lineStartIndex: Int, startWordIdx: Int, endWordIdx: Int, tag: String) {
        textResult?.run {
            selectionState.updatePositions(
                TextPosition(lineStartIndex, startWordIdx),
                TextPosition(lineStartIndex, endWordIdx)
            )
            getSelectionManager().updateSelection(selectionState)
            updateSelectedText()
            if(notifyEnabled) {
                listener?.onExitMode()
            }
            notifyTextSelected(tag)
        }
    }

    /**
     * Finds the first and last word of the NLU entity within the line by exact corner equality.
     * Corners 0 and 3 of the entity's first word are matched, and corners 1 and 2 of its last
     * word. Later matches overwrite earlier ones, and an index that never matches stays -1. The
     * scan stops and returns the indices found so far at the first word that does not have four
     * corners.
     */
    fun findNluWordRange(
        lineInfo: OcrTextResult.LineInfo, nluInfo: OcrTextResult.NluInfo
    ): Array<Int> {
        val startPoint0 = nluInfo.words.first().points[0]
        val startPoint1 = nluInfo.words.first().points[3]
        val endPoint0 = nluInfo.words.last().points[1]
        val endPoint1 = nluInfo.words.last().points[2]
        var startIndex = -1
        var endIndex = -1
        lineInfo.words.forEachIndexed { wordIndex, wordInfo ->
            if (wordInfo.points.size != 4) {
                return arrayOf(startIndex, endIndex)
            }
            if (wordInfo.points[0] == startPoint0 && wordInfo.points[3] == startPoint1) {
                // 匹配第一个词
                startIndex = wordIndex
            }
            if (wordInfo.points[1] == endPoint0 && wordInfo.points[2] == endPoint1) {
                // 匹配最后一个词
                endIndex = wordIndex
            }
        }
        return arrayOf(startIndex, endIndex)
    }

    /**
     * Returns the first NLU entity, in list order, with any word whose quad contains the point;
     * otherwise null.
     */
    fun findNluAt(p: Point): OcrTextResult.NluInfo? {
        textResult?.nluInfo?.let {
            nluInfoList ->
            for(nlu in nluInfoList) {
                for(word in nlu.words) {
                    if(p.isPointInQuad(word.points)) {
                        return nlu
                    }
                }
            }
        }
        return null
    }

    /**
     * Tap selection works like this. If the tap hits both a line and an NLU entity, the entity's
     * word range on that line is selected and its textType is used as the tag. Otherwise wordInfo
     * stays empty and the tag stays empty, so the whole line is selected. A tap on no line selects
     * nothing.
     */
    fun handleOcrTouch(touchPoint: Point) {
        // 设置选中区域，抬起手
        val touchIndex = RectUtils.findLineIndex(textResult, touchPoint)
        val nluIndex = RectUtils.findNluIndex(textResult?.nluInfo, touchPoint)
        val ocr = textResult
        val wordInfo: MutableList<Int> = ArrayList()
        var tag = ""
        // The NLU range is tried only when both hit tests succeed and the line index lies inside
        // the line list.
        if (nluIndex != -1 && touchIndex != -1) {
            if (ocr != null && ocr.lines.size > touchIndex) {
                val nlu = findNluAt(touchPoint)
                nlu?.let {
                    val words = findNluWordRange(ocr.lines[touchIndex], nlu)
                    wordInfo.add(words.first())
                    wordInfo.add(words.last())
                    tag = nlu.textType
                }
            }
        }
        Logger.logInfo("TextSelectPresenter",
            "handleOcrViewWithTouchPoint: touchIndex=$touchIndex")
        if (touchIndex == -1) {
            return
        }
        selectWordsInLine(touchIndex, wordInfo, tag)
    }

    /**
     * Falls back to the full line when the range is empty, has a -1 bound, or is reversed. For
     * example, [-1, 3] on a five-word line selects words 0..4. Otherwise it selects exactly
     * first..last.
     */
    fun selectWordsInLine(lineIndex: Int, wordInfo: List<Int>, tag: String) {
        if (wordInfo.isEmpty() || wordInfo.first() == -1 || wordInfo.last() == -1 || wordInfo.first() > wordInfo.last()) {
            // 选择全行
            val ocr = textResult
            if (ocr != null) {
                selectRange(lineIndex, 0, ocr.lines[lineIndex].words.size - 1, tag)
            }
        } else {
            // 选择指定词
            val startWordIdx = wordInfo.first()
            val endWordIdx = wordInfo.last()
            selectRange(lineIndex, startWordIdx, endWordIdx, tag)
        }
    }


    fun getSelectedResult(): OcrTextResult? {
        return selectedResult
    }

    fun getSelectionLength(): Int {
        return selectionState.getSelectedLength()
    }

    /**
     * With a null rectangle, it returns the cached selection text. Otherwise it joins, without
     * separators and in line then word order, every word whose centre lies inside the rectangle's
     * polygon.
     */
    fun getSelectedText(rectShape: Rect?): String {
        if (rectShape == null) {
            return selectedText
        }
        if (textResult == null) {
            return ""
        }
        val stringBuilder = StringBuilder()
        val rectPoints = RectUtils.rectToPoints(rectShape)
        textResult?.lines?.forEach { line ->
            for (wordInfo in line.words) {
                val isInside = RectUtils.isPointInPolygon(RectUtils.averagePoint(wordInfo.points), rectPoints)
                if (isInside) {
                    stringBuilder.append(wordInfo.word)
                }
            }
        }

        return stringBuilder.toString()
    }

    fun getSelectionManager(): TextSelectDrawer {
        return selectionManagerLazy.value
    }

    fun getUiScope(): CoroutineScope {
        return uiScopeLazy.value
    }

    /**
     * Both reference points are reset on every press, so moves and scroll offsets are measured
     * from here. moveHandle then decides whether this press grabs a handle.
     */
    fun onActionDown(touchPoint: Point, rawTouchPoint: Point) {
        downPoint = Point(touchPoint)
        lastPoint = Point(rawTouchPoint)
        moveHandle(touchPoint)

        // 如果是长按且没有正在选择的手柄，启动长按检测
        if (longPressEnabled && !selectionState.isSelecting()) {
            longPressJob?.cancel()
            longPressJob = getUiScope().launch {
                delay(500) // 500ms 触发长按
                onActionUp(touchPoint, true)
            }
        }
    }

    fun onActionMove(touchPoint: Point, rawTouchPoint: Point) {
        // Moves under 1 from the last processed point are ignored. Because downPoint advances with
        // each accepted move, the threshold is per step rather than per gesture.
        if (RectUtils.distance(touchPoint, downPoint) < 1) {
            return
        }

        // 移动后取消长按检测
        longPressJob?.cancel()
        downPoint = Point(touchPoint)
        // While a handle is held, the moving endpoint snaps to the nearest word and the drawing
        // and text update. Otherwise the gesture scrolls the mask.
        if (selectionState.isSelecting()) {
            val (lineIdx, wordIdx) = findNearestWordIndices(touchPoint)
            selectionState.moveSelectingEndPoint(lineIdx, wordIdx)
            getSelectionManager().updateSelection(selectionState)
            updateSelectedText()
        } else {
            scrollBy(rawTouchPoint)
        }
        dragged = true
    }

    /**
     * In long-click mode, a release while the timer is still pending counts as a short tap. The
     * tap only clears the selection when it falls outside the selected words, and then returns
     * without ending the gesture. After a completed long press, a release with no handle held is
     * ignored. Otherwise a drag ends with notifySelectionEnd, and a tap runs word/line selection.
     */
    fun onActionUp(touchPoint: Point, forceLongClick: Boolean = false) {
        if (!forceLongClick) {
            if (longPressEnabled && longPressJob?.isActive == true) {
                // 在长按检测期间抬起，认为是短按
                longPressJob?.cancel()
                // 点击空白位置，取消选择
                if (!isTouchInSelection(touchPoint)) {
                    updateOcrLines()
                    if (notifyEnabled) {
                        listener?.clearMask()
                    }
                }
                return
            } else if (longPressEnabled && longPressJob?.let { it.isCompleted && !it.isCancelled } == true) {
                // 长按已经被触发并处理完成后，未在选择手柄时忽略onActionUp
                if (!selectionState.isSelecting()) {
                    return
                }
            }
        }

        // 拖动结束
        if (dragged) {
            notifySelectionEnd()
        } else {
            handleOcrTouch(touchPoint)
        }
        if (selectionState.isSelecting() && notifyEnabled) {
            listener?.refresh()
        }
        // Clearing here ends any endpoint move; with dragged reset, the next gesture starts fresh.
        selectionState.clearSelecting()
        dragged = false
    }

    /**
     * Reports the selected text, the selection length and the tag, with a null tag sent as empty.
     * Nothing is sent while notifications are muted.
     */
    fun notifyTextSelected(tag:String?) {
        val length = getSelectionLength()
        if (notifyEnabled) {
            if (TextUtils.isEmpty(selectedText)) {
                listener?.reportAction("", length, tag ?: "")
            } else {
                listener?.reportAction(selectedText, length, tag ?: "")
            }
        }
    }

    fun setConfig(config: MaskSelectConfig) {
        val selectionManager = getSelectionManager()
        selectionManager.applyConfig(config)
        // Long-click mode comes only from the config, so the timer logic in onActionDown and
        // onActionUp depends on this call.
        longPressEnabled = config.isLongClickMode
    }

    /**
     * Delegates to EntityHider with the whole OCR result; it returns false when no text is loaded.
     */
    fun isRectInSelection(objectRect:Rect, hideType:Int): Boolean {
        val ocrLines = textResult?:return false
        val entityHider = EntityHider
        return entityHider.isRectNeedHide(objectRect, hideType, ocrLines)
    }

    fun isTouchInSelection(touchPoint: Point): Boolean {
        // 判断是否点击在选中的文字上
        val lineIndex = RectUtils.findLineIndex(textResult, touchPoint)
        if (lineIndex == -1) return false
        
        var wordIndex = 0
        val line = textResult?.lines?.get(lineIndex)?.words?:emptyList()
        line.forEachIndexed { index, wordInfo ->
            if (RectUtils.isPointInPolygon(touchPoint, wordInfo.points)) {
                wordIndex = index
            }
        }
        
        val start = selectionState.getEarlierEndPoint()
        val end = selectionState.getLaterEndPoint()
        
        return (lineIndex > start.line || (lineIndex == start.line && wordIndex >= start.word)) &&
                (lineIndex < end.line || (lineIndex == end.line && wordIndex <= end.word))
    }

    /**
     * Bounding-box test that treats corner 0 as the minimum and corner 2 as the maximum on both
     * axes; it requires exactly four points.
     */
    fun Point.isPointInQuad(points: List<Point>) : Boolean {
        return points.size == 4 && this.x >= points[0].x && this.x <= points[2].x && this.y >= points[0].y && this.y <= points[2].y
    }
}
