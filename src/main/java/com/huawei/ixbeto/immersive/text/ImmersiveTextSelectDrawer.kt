/*
 * Turns a finger's touches on a picture of OCR-recognised text into a highlighted text selection,
 * drawn as a translucent path with two edge lines on an overlay bitmap and reported as
 * TextSelectResultData. One mutable state holds the start and end line and word indices, the
 * matching WordInfo objects and the handle positions. Entry points such as selectAllText,
 * selectCenterLines, onSelectAtTouch and the onTouchEvent down/move/up sequence change that state
 * and then call createSelectionPixmap. createSelectionPixmap clears the shared canvas bitmap,
 * rebuilds the selected text, moves the handles through TextSelectController and draws the
 * selection. A background pass started by init maps each word to a wider NLP word-segment range,
 * so that a tap can select a whole segment. A separate path answers hit tests against NLU entities
 * and builds entity selections without touching the drawn state.
 */
package com.huawei.ixbeto.immersive.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.view.MotionEvent
import androidx.lifecycle.viewModelScope
import app.log.Logger
import app.util.PolygonUtil
import app.selection.model.SelectionPosition
import app.selection.model.TextSelectConfig
import app.selection.model.TextSelectController
import app.selection.model.TextSelectResultData
import app.textselect.TextPosition
import app.textselect.UserSelectionInfo
import app.ocr.select.getSelectedText
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.hitouchcommon.common.nlp.NlpDetail
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.basic.MathUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImmersiveTextSelectDrawer(
    private val ocrTextResult: OcrTextResult,
    private val config: TextSelectConfig,
    private val selectController: TextSelectController,
    private val viewModel: SelectionFragmentViewModel
) {
    /**
     * Empty means nothing is selected; updateSelectionUi then hides both handles, and
     * updateSelectionByHandDown refuses to start a handle drag.
     */
    private var selectedText = ""
    private var cachedBitmap: Bitmap? = null
    /**
     * -1 means no pointer is being tracked. onTouchEvent locks onto the first pointer it sees, and
     * handleTouchUp and resetSelectionState set it back to -1.
     */
    private var activePointerId = -1
    /**
     * Filled on an IO coroutine by initCachedElementNluMap while selectWordAt may read it on
     * another thread, which is why a concurrent map is used. The key is a word position with
     * distance 0, and the value is the inclusive element-index range of the longest NLP segment
     * covering that word.
     */
    private val nluElementMap = ConcurrentHashMap<SelectionPosition, IntRange>()
    /**
     * Index of the line that held the touch on the previous move, or -1 when unknown. It is
     * cleared to -1 whenever the two handles swap roles.
     */
    private var cachedSelectLineIndex = -1
    /**
     * When false, a move that matched no word stays on the cached line and does not jump to a
     * neighbouring line.
     */
    private var isNeedSwitchLine = true
    private var canvasBitmap: Bitmap? = null
    private var startLineIndex = 0
    private var startWordIndex = 0
    private var endLineIndex = 0
    private var endWordIndex = 0
    /**
     * Both words start as the first word of the first line. The constructor therefore needs at
     * least one line, and that first line needs at least one word, or first() throws
     * NoSuchElementException.
     */
    private var startWord: OcrTextResult.WordInfo = ocrTextResult.lines.first().words.first()
    private var endWord: OcrTextResult.WordInfo = ocrTextResult.lines.first().words.first()
    /**
     * startPoint and endPoint are the top-left corners of the handle squares in bitmap
     * coordinates. They are set by updateSelectionUi and offset by getHandleOffset to get the
     * handle centres.
     */
    private var startPoint: PointF = PointF(0f, 0f)
    private var endPoint: PointF = PointF(0f, 0f)
    /**
     * Position of the last accepted down or move event. The touch-slop test measures the next move
     * against it.
     */
    private var touchPoint: PointF = PointF(0f, 0f)
    private var hasMoved = false
    private var isStartHandActive = false
    private var isEndHandActive = false
    private var isTouchDown = false
    private var lastSelectLineIndex = 0
    /**
     * Polygons of the text areas supplied by the view model, used by isInWhiteArea. They are
     * fetched once, on first use.
     */
    private val pointAreas: List<List<Point>> by lazy { viewModel.getLinePoints() }
    /**
     * Compared against scaled distances from getScaledDistance, not against raw bitmap distances.
     */
    private val maxTouchDistance = 100f
    /**
     * Touch slop: a move closer than 1 unit to the last touchPoint is ignored and does not count
     * as movement.
     */
    private val minMoveDistance = 1f
    /**
     * Parses the mask-status label from JSON into NlpDetail and keeps its word-segmentation words,
     * dropping null and blank entries. It falls back to an empty list when the label, the parse
     * result or the words are null.
     */
    private val nlpWordSegs: List<String?> by lazy {
        GsonUtils.toBean(viewModel.getMaskStatus()?.label, NlpDetail::class.java)?.getWordSeg()?.words
            ?.filterNot { it.isNullOrBlank() }
            ?.toList()
            ?: listOf()
    }

    /**
     * Returns at once. NLP ranges are not available until the background pass finishes, and until
     * then selectWordAt selects only the single nearest word.
     */
    fun init() {
        Logger.logInfo("ImmersiveTextSelectDrawer", "init start")
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            initCachedElementNluMap()
        }
        Logger.logInfo("ImmersiveTextSelectDrawer", "init end")
    }

    /**
     * For each word, candidate segments are those whose text contains the word, sorted longest
     * first. For each candidate, every literal occurrence in the line text (Pattern.quote disables
     * regex syntax) is tested for covering the word's character range. The first occurrence that
     * covers it is converted to element indices and stored, and the search for that word ends. For
     * example, if a word spans chars 4..7 and a segment occurs at 0..7, the word is covered and is
     * mapped to the elements holding chars 0 and 7.
     */
    private fun initCachedElementNluMap() {
        Logger.logInfo("ImmersiveTextSelectDrawer", "initCachedElementNluMap, nlpWordSegSize: ${nlpWordSegs.size}")
        if (nlpWordSegs.isEmpty()) return
        ocrTextResult.lines.forEachIndexed { lineIndex, line ->
            line.words.forEachIndexed { wordIndex, word ->
                // Maps the word to the element range of the longest NLP segment that covers it
                run matchLoop@{
                    nlpWordSegs
                        .filter { it?.contains(word.word) == true }
                        .sortedWith(TextLengthComparator())
                        .forEach { nlpMatch ->
                            if (nlpMatch == null) return@forEach
                            val textRanges: List<IntRange> = try {
                                Regex(Pattern.quote(nlpMatch)).findAll(line.text).map { it.range }.toList()
                            } catch (exception: PatternSyntaxException) {
                                listOf()
                            }
                            textRanges.forEach forEach3@{ textRange ->
                                val itemRange = line.getCharIndexRangeByElementIndex(wordIndex)
                                // Skips occurrences that do not fully contain the word, for
                                // example a second occurrence of the segment elsewhere on the
                                // line.
                                if (itemRange.first < textRange.first || itemRange.last > textRange.last) {
                                    return@forEach3
                                }
                                val indexStart = line.getElementIndexByCharIndex(textRange.first) ?: return@forEach3
                                val indexEnd = line.getElementIndexByCharIndex(textRange.last) ?: return@forEach3
                                // The key uses distance 0 so that, in selectWordAt, entries are
                                // matched by line index, element index and word text.
                                nluElementMap[SelectionPosition(lineIndex, wordIndex, word, 0f)] =
                                    indexStart..indexEnd
                                return@matchLoop
                            }
                        }
                }
            }
        }
    }

    /**
     * Reuses the bitmap unless it has been recycled; otherwise it creates a new one at the
     * configured maximum background size.
     */
    private fun getCachedBitmap(): Bitmap {
        return cachedBitmap?.takeUnless { it.isRecycled }
            ?: createBitmap(config.backgroundMaxWidth, config.backgroundMaxHeight).apply {
                cachedBitmap = this
            }
    }

    fun getCurrentSelection(): TextSelectResultData? {
        return buildSelectionState()
    }

    /**
     * Only the first pointer of a gesture is followed; events from any other pointer return null
     * until the gesture ends. DOWN always returns null, MOVE returns a new result only when the
     * selection changed, and every other action is handled as the end of the touch.
     */
    fun onTouchEvent(
        event: MotionEvent, action: Int, x: Float, y: Float,
        ignoreNluSelection: Boolean
    ): TextSelectResultData? {
        val pointerId = event.getPointerId(event.actionIndex)
        if (activePointerId == -1) {
            activePointerId = pointerId
        } else if (pointerId != activePointerId) {
            return null
        }
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.logInfo("ImmersiveTextSelectDrawer", "Down: $x $y")
                isTouchDown = true
                updateSelectionByHandDown(x, y, ignoreNluSelection)
                null
            }
            MotionEvent.ACTION_MOVE -> handleTouchMove(x, y)
            else -> {
                Logger.logInfo("ImmersiveTextSelectDrawer", "Up: $x $y")
                handleTouchUp(x, y)
            }
        }
    }

    /**
     * A reused bitmap is cleared to full transparency. It is assumed to be still bound to the
     * shared canvas, because setBitmap is called only when a new bitmap is created. release drops
     * the reference, so the next call creates a new bitmap and binds it again.
     */
    private fun getCanvasBitmap(): Bitmap {
        return canvasBitmap?.takeUnless { it.isRecycled }?.apply {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            }
            ?: createBitmap(config.backgroundMaxWidth, config.backgroundMaxHeight).apply {
                canvas.setBitmap(this)
                canvasBitmap = this
            }
    }

    private fun createBitmap(width: Int, height: Int): Bitmap {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Euclidean distance from the last accepted touch. For example, moving from (10,10) to
     * (10.5,10.5) covers about 0.71 and stays inside the slop.
     */
    private fun isOutsideTouchSlop(x: Float, y: Float): Boolean {
        return sqrt((x - touchPoint.x).toDouble().pow(2.0) + (y - touchPoint.y).toDouble().pow(2.0)) >=
            minMoveDistance
    }

    /**
     * Decides whether a down event grabs a handle, and if so activates the nearer one, with ties
     * going to the start handle. A grab needs the nearer handle centre to be within
     * maxTouchDistance after scaling, or ignoreNluSelection to be set, or the pointer to be near
     * the selection edge. For example, scaled distances of 60 to the start handle and 250 to the
     * end handle activate the start handle. The method returns false without recording the touch
     * when nothing is selected.
     */
    private fun updateSelectionByHandDown(
        x: Float, y: Float,
        ignoreNluSelection: Boolean = false
    ): Boolean {
        val pointerPoint = PointF(x, y)
        if (selectedText.isEmpty()) return false
        val startHandleX = startPoint.x + getHandleOffset()
        val startHandleY = startPoint.y + getHandleOffset()
        val distToStart = getScaledDistance(startPoint, pointerPoint)
        val endHandleX = endPoint.x + getHandleOffset()
        val endHandleY = endPoint.y + getHandleOffset()
        val distToEnd = getScaledDistance(endPoint, pointerPoint)
        val isStartNearer = distToStart <= distToEnd
        var isPointerInSelectedArea = false
        if (isStartNearer) {
            val startHandleCircle = PointF(startHandleX, startHandleY)
            // The handle radius here is the distance from the handle centre to the word's
            // bottom-left corner. Only when that exceeds maxTouchDistance, as with large text,
            // does a touch within half of it from the word's left-edge midpoint also count as
            // grabbing the handle.
            val handleRadius = getDistance(startHandleCircle, PointF(startWord.points[3]))
            val lineMidPoint = PointF(
                ((startWord.points[0].x + startWord.points[3].x) / 2).toFloat(),
                ((startWord.points[0].y + startWord.points[3].y) / 2).toFloat()
            )
            if (handleRadius > maxTouchDistance &&
                getDistance(lineMidPoint, pointerPoint) <= handleRadius / 2
            ) {
                isPointerInSelectedArea = true
            }
        } else {
            val endHandleCircle = PointF(endHandleX, endHandleY)
            // Mirrors the start case on the end word's right edge, between its top-right and
            // bottom-right corners.
            val handleRadius = getDistance(endHandleCircle, PointF(endWord.points[1]))
            val lineMidPoint = PointF(
                ((endWord.points[1].x + endWord.points[2].x) / 2).toFloat(),
                ((endWord.points[1].y + endWord.points[2].y) / 2).toFloat()
            )
            if (handleRadius > maxTouchDistance &&
                getDistance(lineMidPoint, pointerPoint) <= handleRadius / 2
            ) {
                isPointerInSelectedArea = true
            }
        }
        // The touch is recorded and the movement flag cleared before the grab decision, so later
        // moves measure slop from this down point even when no handle is grabbed.
        touchPoint = PointF(x, y)
        hasMoved = false
        val minDist = minOf(distToStart, distToEnd)
        var handled = false
        when {
            minDist <= maxTouchDistance || ignoreNluSelection || isPointerInSelectedArea -> {
                handled = true
                if (isStartNearer) {
                    isStartHandActive = true
                    Logger.logInfo("ImmersiveTextSelectDrawer", "is selecting by start hand")
                } else {
                    isEndHandActive = true
                    Logger.logInfo("ImmersiveTextSelectDrawer", "is selecting by end hand")
                }
            }
            else -> {
                Logger.logInfo("ImmersiveTextSelectDrawer", "distance is too big")
            }
        }
        return handled
    }

    /**
     * Clears the whole selection state and returns the cleared, canvas-bound bitmap, ready for a
     * fresh selection.
     */
    fun prepareCanvasBitmap(): Bitmap {
        resetSelectionState()
        return getCanvasBitmap()
    }

    fun selectCenterLines(): TextSelectResultData? {
        val textLineSize = ocrTextResult.lines.size
        var maxLineNum = textLineSize - 1
        return if (textLineSize > 2) {
            var minLineNum = maxLineNum / 2
            Logger.logInfo("ImmersiveTextSelectDrawer", "selectCenterTwoLineIfPossible $minLineNum $maxLineNum")
            if (minLineNum == maxLineNum) {
                minLineNum--
            } else {
                maxLineNum = minLineNum + 1
            }
            Logger.logInfo("ImmersiveTextSelectDrawer", "selectCenterTwoLineIfPossible $minLineNum $maxLineNum")
            selectLineRange(minLineNum, maxLineNum)
        } else {
            selectDefaultHandles()
        }
    }

    /**
     * Selects complete lines, from the first word of startLine to the last word of endLine. It
     * returns null, leaving the state unchanged, when the range is out of bounds or reversed.
     */
    private fun selectLineRange(startLine: Int, endLine: Int): TextSelectResultData? {
        if (startLine < 0 || endLine >= ocrTextResult.lines.size) {
            return null
        }
        if (startLine > endLine) {
            return null
        }
        startLineIndex = startLine
        startWordIndex = 0
        startWord = ocrTextResult.lines[startLine].words[0]
        endLineIndex = endLine
        endWordIndex = ocrTextResult.lines[endLine].words.size - 1
        endWord = ocrTextResult.lines[endLine].words[endWordIndex]
        return createSelectionPixmap()
    }

    /**
     * Selects from the first word of the first line to the last word of the last line, then
     * redraws.
     */
    fun selectAllText(): TextSelectResultData {
        startLineIndex = 0
        endLineIndex = ocrTextResult.lines.lastIndex
        startWordIndex = 0
        endWordIndex = ocrTextResult.lines.last().words.lastIndex
        startWord = ocrTextResult.lines.first().words.first()
        endWord = ocrTextResult.lines.last().words.last()
        return createSelectionPixmap()
    }

    /**
     * Sets the selection state only and draws nothing; onSelectAtTouch calls createSelectionPixmap
     * afterwards. If the NLP map has an entry for the nearest word, the whole segment range on
     * that line is selected; otherwise only that word is.
     */
    fun selectWordAt(lineIndex: Int, x: Float, y: Float) {
        startLineIndex = lineIndex
        endLineIndex = lineIndex
        val nearest = findNearestWordAt(x, y)
        val targetElementIndex = nearest.elementIndex
        var isGoNextStep = false
        // Iterates over a snapshot copy, so the background map build can keep inserting during the
        // loop.
        for ((position, positionRange) in ConcurrentHashMap(nluElementMap)) {
            if (position.lineIndex != nearest.lineIndex) continue
            if (position.element?.word.equals(nearest.element?.word) &&
                position.elementIndex == nearest.elementIndex
            ) {
                Logger.logInfo("ImmersiveTextSelectDrawer", "choseOneNlpWord, value: $positionRange")
                isGoNextStep = true
                startWordIndex = positionRange.first
                startWord = ocrTextResult.lines[lineIndex].words[startWordIndex]
                endWordIndex = positionRange.last
                endWord = ocrTextResult.lines[lineIndex].words[endWordIndex]
                break
            }
        }
        if (!isGoNextStep) {
            startWordIndex = targetElementIndex
            startWord = ocrTextResult.lines[lineIndex].words[targetElementIndex]
            endWordIndex = targetElementIndex
            endWord = ocrTextResult.lines[lineIndex].words[targetElementIndex]
        }
    }

    /**
     * Searches every word on every line. A word is chosen only if its distance is below 1000, and
     * otherwise an empty SelectionPosition with a null element is returned. A touch inside a
     * word's polygon gives distance 0 and wins, unless an earlier word also gave 0.
     */
    private fun findNearestWordAt(x: Float, y: Float): SelectionPosition {
        var closestString = SelectionPosition()
        var minDistance = 1000f
        ocrTextResult.lines.forEachIndexed { lineIndex, ocrLine ->
            ocrLine.words.forEachIndexed { elementIndex, ocrWord ->
                val distance = getDistanceToWord(ocrWord, x, y)
                if (minDistance > distance) {
                    minDistance = distance
                    closestString = SelectionPosition(lineIndex, elementIndex, ocrWord, distance)
                }
            }
        }
        return closestString
    }

    /**
     * Selects everything, like selectAllText, by index.
     */
    private fun selectDefaultHandles(): TextSelectResultData {
        Logger.logInfo("ImmersiveTextSelectDrawer", "paintSelectTextHandle")
        startLineIndex = 0
        startWordIndex = 0
        startWord = ocrTextResult.lines[0].words[0]
        val maxLineNum = ocrTextResult.lines.size - 1
        endLineIndex = maxLineNum
        endWordIndex = ocrTextResult.lines[maxLineNum].words.size - 1
        endWord = ocrTextResult.lines[maxLineNum].words[endWordIndex]
        return createSelectionPixmap()
    }

    /**
     * Ratio of the view's current scale to the bitmap's scale. It converts between bitmap-space
     * distances and the scaled distances compared with maxTouchDistance.
     */
    private fun getCurrentScaleFactor(): Float {
        return viewModel.getScaleConfig().scale / viewModel.getBitmapScale()
    }

    private fun getHandleOffset() = getHandleSize() / 2

    /**
     * The handle size in bitmap space shrinks as the view scale grows. For example, with handWidth
     * 40 and a factor of 2, the size is 20 and the offset is 10.
     */
    private fun getHandleSize(): Int =
        (config.handWidth / getCurrentScaleFactor()).toInt()

    /**
     * Extends the word's left edge upward past its top-left corner by one handle offset, then
     * shifts by the offset in x and y to get the top-left corner of the start-handle square.
     */
    private fun getStartHandlePoint(lastWordResult: OcrTextResult.WordInfo): PointF {
        val endPoint = Point(lastWordResult.points[3].x, lastWordResult.points[3].y)
        val startPoint = Point(lastWordResult.points[0].x, lastWordResult.points[0].y)
        val offset = getHandlePosition(start = endPoint, end = startPoint, getHandleOffset().toFloat())
        return PointF(offset.x - getHandleOffset(), offset.y - getHandleOffset())
    }

    /**
     * Extends the word's right edge downward past its bottom-right corner by one handle offset,
     * then shifts to the top-left corner of the end-handle square.
     */
    private fun getEndHandlePoint(lastWordResult: OcrTextResult.WordInfo): PointF {
        val startPoint = Point(lastWordResult.points[1].x, lastWordResult.points[1].y)
        val endPoint = Point(lastWordResult.points[2].x, lastWordResult.points[2].y)
        val offset = getHandlePosition(start = startPoint, end = endPoint, getHandleOffset().toFloat())
        return PointF(offset.x - getHandleOffset(), offset.y - getHandleOffset())
    }

    /**
     * Must run after updateSelectedText, because it hides both handles when the text is empty. In
     * recognition or code-scan mode the text is cleared first, so handles never show there.
     */
    private fun updateSelectionUi() {
        if (viewModel.isRecognitionOrCodeScan()) {
            selectedText = ""
        }
        if (selectedText.isEmpty()) {
            selectController.updateStartHandPosition(null)
            selectController.updateEndHandPosition(null)
        } else {
            startPoint = getStartHandlePoint(startWord)
            selectController.updateStartHandPosition(startPoint)
            endPoint = getEndHandlePoint(endWord)
            selectController.updateEndHandPosition(endPoint)
        }
    }
    /**
     * Adds one closed quadrilateral per selected line. A single-line selection runs from the start
     * word's left edge to the end word's right edge. The first of several lines runs from the
     * start word to the line's right edge, the last runs from the line's left edge to the end
     * word, and any lines in between are covered whole. Corner indices follow the order used in
     * findSameLineIndex: top-left, top-right, bottom-right, bottom-left.
     */
    private fun createSelectionPixmap(): TextSelectResultData {
        Logger.logInfo("ImmersiveTextSelectDrawer", "createShowingPixmap")
        // Called before any drawing, so the canvas is bound to a cleared bitmap.
        val bitmap = getCanvasBitmap()
        val path = Path()
        selectedText = ""
        for (i in ocrTextResult.lines.indices) {
            if (i in startLineIndex..endLineIndex) {
                when {
                    i == startLineIndex && i == endLineIndex -> {
                        path.moveTo(
                            startWord.points[0].x.toFloat(),
                            startWord.points[0].y.toFloat()
                        )
                        path.lineTo(
                            endWord.points[1].x.toFloat(),
                            endWord.points[1].y.toFloat()
                        )
                        path.lineTo(
                            endWord.points[2].x.toFloat(),
                            endWord.points[2].y.toFloat()
                        )
                        path.lineTo(
                            startWord.points[3].x.toFloat(),
                            startWord.points[3].y.toFloat()
                        )
                    }
                    i == startLineIndex -> {
                        path.moveTo(
                            startWord.points[0].x.toFloat(),
                            startWord.points[0].y.toFloat()
                        )
                        path.lineTo(
                            ocrTextResult.lines[startLineIndex].points[1].x.toFloat(),
                            ocrTextResult.lines[startLineIndex].points[1].y.toFloat()
                        )
                        path.lineTo(
                            ocrTextResult.lines[startLineIndex].points[2].x.toFloat(),
                            ocrTextResult.lines[startLineIndex].points[2].y.toFloat()
                        )
                        path.lineTo(
                            startWord.points[3].x.toFloat(),
                            startWord.points[3].y.toFloat()
                        )
                    }
                    i == endLineIndex -> {
                        path.moveTo(
                            ocrTextResult.lines[endLineIndex].points[0].x.toFloat(),
                            ocrTextResult.lines[endLineIndex].points[0].y.toFloat()
                        )
                        path.lineTo(endWord.points[1].x.toFloat(), endWord.points[1].y.toFloat())
                        path.lineTo(endWord.points[2].x.toFloat(), endWord.points[2].y.toFloat())
                        path.lineTo(
                            ocrTextResult.lines[endLineIndex].points[3].x.toFloat(),
                            ocrTextResult.lines[endLineIndex].points[3].y.toFloat()
                        )
                    }
                    else -> {
                        path.moveTo(
                            ocrTextResult.lines[i].points[0].x.toFloat(),
                            ocrTextResult.lines[i].points[0].y.toFloat()
                        )
                        path.lineTo(
                            ocrTextResult.lines[i].points[1].x.toFloat(),
                            ocrTextResult.lines[i].points[1].y.toFloat()
                        )
                        path.lineTo(
                            ocrTextResult.lines[i].points[2].x.toFloat(),
                            ocrTextResult.lines[i].points[2].y.toFloat()
                        )
                        path.lineTo(
                            ocrTextResult.lines[i].points[3].x.toFloat(),
                            ocrTextResult.lines[i].points[3].y.toFloat()
                        )
                    }
                }
                path.close()
            }
        }
        // The text is rebuilt before the UI update because updateSelectionUi tests it. The UI
        // update comes before buildSelectionState because it sets startPoint and endPoint, which
        // the result copies.
        updateSelectedText()
        updateSelectionUi()
        drawHandleLines(canvas)
        canvas.drawPath(path, hilightPaint)
        val selected = buildSelectionState()
        selected.newBitmap = bitmap
        Logger.logInfo("ImmersiveTextSelectDrawer", "bitmap state ${bitmap.isRecycled}")
        return selected
    }

    /**
     * Unbinds the canvas and drops both bitmap references without recycling them. A later drawing
     * call creates and binds a new bitmap.
     */
    fun release() {
        Logger.logInfo("ImmersiveTextSelectDrawer", "onDestroy")
        canvas.setBitmap(null)
        canvasBitmap = null
        cachedBitmap = null
    }

    /**
     * Returns copies of the words and new PointF objects, so later changes to the drawer's state
     * do not reach a result that was already returned.
     */
    private fun buildSelectionState(): TextSelectResultData {
        return TextSelectResultData(
            lineIndexStart = startLineIndex,
            lineIndexEnd = endLineIndex,
            wordIndexStart = startWordIndex,
            wordIndexEnd = endWordIndex,
            wordStart = startWord.copy(),
            wordEnd = endWord.copy(),
            text = selectedText,
            startHandPosition = PointF(startPoint.x, startPoint.y),
            endHandPosition = PointF(endPoint.x, endPoint.y)
        )
    }

    /**
     * Does not clear cachedSelectLineIndex, isNeedSwitchLine, lastSelectLineIndex or the NLP map.
     */
    private fun resetSelectionState() {
        startLineIndex = 0
        endLineIndex = 0
        startWordIndex = 0
        endWordIndex = 0
        startWord = ocrTextResult.lines.first().words.first()
        endWord = ocrTextResult.lines.first().words.first()
        hasMoved = false
        isStartHandActive = false
        isEndHandActive = false
        isTouchDown = false
        selectedText = ""
        startPoint = PointF(0f, 0f)
        endPoint = PointF(0f, 0f)
        touchPoint = PointF(0f, 0f)
        activePointerId = -1
    }

    private fun isPointInPolygon(
        polygon: List<Point>,
        x: Float,
        y: Float
    ): Boolean {
        return PolygonUtil.isInsidePolygon(Point(x.toInt(), y.toInt()), polygon)
    }

    /**
     * Measures from the handle centre, found by adding the handle offset to the top-left corner,
     * and multiplies by the scale factor. For example, a bitmap distance of 50 at factor 2 gives
     * 100, which is exactly maxTouchDistance.
     */
    private fun getScaledDistance(handlePoint: PointF, touchPoint: PointF): Double {
        val handleX = handlePoint.x + getHandleOffset()
        val handleY = handlePoint.y + getHandleOffset()
        return getDistance(PointF(handleX, handleY), touchPoint) * getCurrentScaleFactor()
    }

    private fun getDistance(from: PointF, to: PointF): Double {
        val dx = from.x - to.x
        val dy = from.y - to.y
        return sqrt((dx * dx + dy * dy).toDouble())
    }

    /**
     * Returns the point one offset beyond end, continuing the direction from start to end. For
     * example, start (0,0), end (0,40) and offset 10 give scale 0.25 and the result (0,50).
     */
    private fun getHandlePosition(start: Point, end: Point, offset: Float): PointF {
        val handleHeight = offset
        val lineHeight = sqrt(
            (
                square(
                    start.x - end.x
                ) + square(start.y - end.y)
                ).toDouble()
        )
        val scale = handleHeight / lineHeight
        val finalX = end.x + scale * (end.x - start.x)
        val finalY = end.y + scale * (end.y - start.y)
        return PointF(finalX.toFloat(), finalY.toFloat())
    }

    private fun square(input: Int): Int {
        return input * input
    }

    /**
     * Builds a result straight from the NLU entity. The entity is treated as lying on its start
     * line: both line indices and both words come from that line. The handle points are computed
     * before resetSelectionState, and the reset leaves the drawer with no selection, so
     * isSelectionVisible is false afterwards.
     */
    private fun buildNluSelection(nluIndex: Int): TextSelectResultData {
        val nluInfo = ocrTextResult.nluInfo[nluIndex]
        val nluStartLineIndex = nluInfo.startLineIndex
        val nluStartWordIndex = nluInfo.startWordIndex
        val nluStartWord = ocrTextResult.lines[nluInfo.startLineIndex].words[nluInfo.startWordIndex].copy()
        val nluEndLineIndex = nluInfo.startLineIndex
        val nluEndWordIndex = nluInfo.endWordIndex
        val nluEndWord = ocrTextResult.lines[nluInfo.startLineIndex].words[nluInfo.endWordIndex].copy()
        val nluStartPoint = getStartHandlePoint(nluStartWord)
        val nluEndPoint = getEndHandlePoint(nluEndWord)
        resetSelectionState()
        return TextSelectResultData(
            lineIndexStart = nluStartLineIndex,
            lineIndexEnd = nluEndLineIndex,
            wordIndexStart = nluStartWordIndex,
            wordIndexEnd = nluEndWordIndex,
            wordStart = nluStartWord,
            wordEnd = nluEndWord,
            text = nluInfo.text,
            textType = nluInfo.textType,
            newBitmap = getCachedBitmap(),
            isPointerInSelectedArea = false,
            nluInfo = nluInfo,
            startHandPosition = nluStartPoint,
            endHandPosition = nluEndPoint
        )
    }

    /**
     * Nearest word within a single line. An out-of-range index gives an empty position with a null
     * element. The starting bound is the larger screen dimension, so any word closer than that can
     * be chosen.
     */
    private fun findNearestWordInLine(lineIndex: Int, x: Float, y: Float): SelectionPosition {
        var result = SelectionPosition()
        if (lineIndex < 0 || lineIndex >= ocrTextResult.lines.size) return result
        var minDistance = MathUtil.max(BaseAppUtil.getRealScreenHeight(), BaseAppUtil.getRealScreenWidth()).toFloat()
        ocrTextResult.lines[lineIndex].words.forEachIndexed { wordIndex, wordInfo ->
            val distance = getDistanceToWord(wordInfo, x, y)
            if (minDistance > distance) {
                minDistance = distance
                result = SelectionPosition(lineIndex, wordIndex, wordInfo, distance)
            }
        }
        return result
    }

    /**
     * Returns 0 inside the word polygon. Otherwise it returns the distance to the corner average,
     * computed with integer division: corners (0,0),(10,0),(10,5),(0,5) give the centre (5,2), not
     * (5,2.5).
     */
    private fun getDistanceToWord(
        wordInfo: OcrTextResult.WordInfo,
        x: Float,
        y: Float
    ): Float {
        if (isPointInPolygon(wordInfo.points, x, y)) {
            return 0f
        }
        if (wordInfo.points.isEmpty()) {
            return 0f
        }
        val centerX = wordInfo.points.sumOf { it.x } / wordInfo.points.size
        val centerY = wordInfo.points.sumOf { it.y } / wordInfo.points.size
        return sqrt((centerX - x).pow(2) + (centerY - y).pow(2))
    }

    /**
     * The slop check and the touchPoint update happen before the handle check, so a moving finger
     * marks hasMoved even when no handle is active, and the next up is then not a pure click. The
     * method finds a candidate word, falls back to a search limited to one line when none is
     * found, and then moves, extends or swaps the active handle.
     */
    private fun handleTouchMove(x: Float, y: Float): TextSelectResultData? {
        if (!isOutsideTouchSlop(x, y)) {
            return null
        }
        touchPoint = PointF(x, y)
        hasMoved = true
        if (!isStartHandActive && !isEndHandActive) {
            return null
        }
        var matchElement = findClosestWordMatch(x, y)
        when {
            // A match on a line next to the cached one is remembered, and line switching stays
            // allowed only once the touch has left the cached line.
            matchElement.element != null && abs(matchElement.lineIndex - cachedSelectLineIndex) == 1 -> {
                Logger.logInfo("ImmersiveTextSelectDrawer", "doForTouchEventMove, abs(matchElement.lineIndex - cachedSelectLineIndex) == 1")
                lastSelectLineIndex = matchElement.lineIndex
                isNeedSwitchLine = isTouchOutsideCachedLine(x, y)
            }
            // With no match and the finger still inside the cached line, the selection stays on
            // that line.
            matchElement.element == null && !isTouchOutsideCachedLine(x, y) -> {
                Logger.logInfo("ImmersiveTextSelectDrawer", "doForTouchEventMove, lastSelectLineIndex: $lastSelectLineIndex")
                isNeedSwitchLine = false
            }
            else -> {
                isNeedSwitchLine = true
            }
        }
        // Keeps the previous value when the touch lies in no line.
        cachedSelectLineIndex = findSameLineIndex(x, y)
        Logger.logInfo("ImmersiveTextSelectDrawer", "doForTouchEventMove, matchElement is null: ${matchElement.element == null}, "
            + "isNeedSwitchLine: $isNeedSwitchLine, cachedSelectLineIndex: $cachedSelectLineIndex")
        // With no direct match, an end handle above the cached line's top edge searches the line
        // before it, and a start handle below the bottom edge searches the line after it.
        // Otherwise the nearest word on the cached line is used.
        if (matchElement.element == null && isNeedSwitchLine) {
            val polygon = ocrTextResult.lines[cachedSelectLineIndex].points
            when {
                isEndHandActive &&
                    isAboveLine(listOf(polygon[0], polygon[1]), PointF(x, y)) -> {
                    Logger.logInfo("ImmersiveTextSelectDrawer", "doForTouchEventMove, isPointAboveLine")
                    matchElement = findNearestWordInLine(cachedSelectLineIndex - 1, x, y)
                }
                isStartHandActive &&
                    isBelowLine(listOf(polygon[3], polygon[2]), PointF(x, y)) -> {
                    Logger.logInfo("ImmersiveTextSelectDrawer", "doForTouchEventMove, isPointBelowLine")
                    matchElement = findNearestWordInLine(cachedSelectLineIndex + 1, x, y)
                }
                else -> {
                    Logger.logInfo("ImmersiveTextSelectDrawer", "doForTouchEventMove, default")
                    matchElement = findNearestWordInLine(cachedSelectLineIndex, x, y)
                }
            }
        }
        if (matchElement.element == null) {
            Logger.logInfo("ImmersiveTextSelectDrawer", "doForTouchEventMove, nearest.element == null")
            return null
        }
        var shouldRefresh = false
        when {
            isStartHandActive -> {
                when {
                    // Dragging the start handle before the current start extends the selection
                    // backwards.
                    isBeforeStartHandle(matchElement) -> {
                        startLineIndex = matchElement.lineIndex
                        startWordIndex = matchElement.elementIndex
                        startWord = matchElement.element!!
                        shouldRefresh = true
                    }
                    isAfterEndHandle(matchElement) -> {
                        startLineIndex = endLineIndex
                        startWordIndex = endWordIndex
                        startWord = endWord
                        endLineIndex = matchElement.lineIndex
                        endWordIndex = matchElement.elementIndex
                        endWord = matchElement.element!!
                        cachedSelectLineIndex = -1
                        shouldRefresh = true
                        isStartHandActive = false
                        isEndHandActive = true
                    }
                    matchElement.lineIndex != startLineIndex ||
                        matchElement.elementIndex != startWordIndex -> {
                        startLineIndex = matchElement.lineIndex
                        startWordIndex = matchElement.elementIndex
                        startWord = matchElement.element!!
                        shouldRefresh = true
                    }
                }
            }
            else -> {
                when {
                    // Mirror of the start-handle swap: dragging the end handle before the start
                    // makes the old start the new end and activates the start handle.
                    isBeforeStartHandle(matchElement) -> {
                        endLineIndex = startLineIndex
                        endWordIndex = startWordIndex
                        endWord = startWord
                        startLineIndex = matchElement.lineIndex
                        startWordIndex = matchElement.elementIndex
                        startWord = matchElement.element!!
                        cachedSelectLineIndex = -1
                        shouldRefresh = true
                        isStartHandActive = true
                        isEndHandActive = false
                    }
                    isAfterEndHandle(matchElement) -> {
                        endLineIndex = matchElement.lineIndex
                        endWordIndex = matchElement.elementIndex
                        endWord = matchElement.element!!
                        shouldRefresh = true
                    }
                    matchElement.lineIndex != endLineIndex ||
                        matchElement.elementIndex != endWordIndex -> {
                        endLineIndex = matchElement.lineIndex
                        endWordIndex = matchElement.elementIndex
                        endWord = matchElement.element!!
                        shouldRefresh = true
                    }
                }
            }
        }
        // Redraws only when an index actually changed, so moves that stay on the same word return
        // null.
        return if (shouldRefresh) createSelectionPixmap() else null
    }

    /**
     * Ordering for handle-drag candidates. If either candidate is within one handle offset of the
     * touch, or both are on the same line, the nearer one comes first. Otherwise the candidate on
     * a line closer to the active handle's current line comes first. With no active handle all
     * candidates compare equal. The rule is not always transitive, which is why the sort call
     * catches IllegalArgumentException.
     */
    private inner class SelectionOrderComparator : Comparator<SelectionPosition> {
        override fun compare(a: SelectionPosition, b: SelectionPosition): Int {
            if (isStartHandActive) {
                return when {
                    a.distance <= getHandleOffset() || b.distance <= getHandleOffset() ||
                        a.lineIndex == b.lineIndex
                    -> {
                        compareByStartIndex(a, b)
                    }
                    else -> {
                        val lineDistDiffA = abs(a.lineIndex - startLineIndex)
                        val lineDistDiffB = abs(b.lineIndex - startLineIndex)
                        lineDistDiffA - lineDistDiffB
                    }
                }
            } else if (isEndHandActive) {
                return when {
                    a.distance <= getHandleOffset() || b.distance <= getHandleOffset() ||
                        a.lineIndex == b.lineIndex
                    -> {
                        compareByStartIndex(a, b)
                    }
                    else -> {
                        val lineDistDiffA = abs(a.lineIndex - endLineIndex)
                        val lineDistDiffB = abs(b.lineIndex - endLineIndex)
                        lineDistDiffA - lineDistDiffB
                    }
                }
            }
            return 0
        }

        /**
         * Orders by ascending distance to the active handle's position.
         */
        private fun compareByStartIndex(a: SelectionPosition, b: SelectionPosition) = when {
            a.distance > b.distance -> 1
            a.distance < b.distance -> -1
            else -> 0
        }
    }

    /**
     * Treats each word as if the active handle sat on it. A word is a candidate if the nearer of
     * its two handle positions is within maxTouchDistance after scaling, or if the touch is inside
     * the word. A start drag keeps words whose start position is nearer and which do not lie past
     * the end, and an end drag applies the mirror rule; a touch inside a word always qualifies.
     * The best candidate after sorting is returned, or an empty position when none qualifies.
     */
    private fun findClosestWordMatch(x: Float, y: Float): SelectionPosition {
        val matches = arrayListOf<SelectionPosition>()

        fun addMatchIfPossible(lineIndex: Int, wordIndex: Int, wordInfo: OcrTextResult.WordInfo) {
            // No candidate is collected while the current end word has fewer than four corners.
            if (endWord.points.size < 4) return
            val startHandlePoint = getStartHandlePoint(wordInfo)
            val endHandlePoint = getEndHandlePoint(wordInfo)
            val touchPoint = PointF(x, y)
            val startDistance = getScaledDistance(startHandlePoint, touchPoint)
            val endDistance = getScaledDistance(endHandlePoint, touchPoint)
            val isStartNearest = startDistance <= endDistance
            val closestHandleDistance = minOf(startDistance, endDistance)
            val isTouchInsideWord = PolygonUtil.isInsidePolygon(Point(x.toInt(), y.toInt()), wordInfo.points)
            val isValidMatch = closestHandleDistance <= maxTouchDistance || isTouchInsideWord
            if (!isValidMatch) {
                return
            }
            // The stored distance is measured to the active handle's position, so the comparator
            // ranks candidates by where that handle would land.
            val currentDistance = when {
                isStartHandActive -> startDistance.toFloat()
                isEndHandActive -> endDistance.toFloat()
                else -> 0f
            }
            val currentMatch = SelectionPosition(lineIndex, wordIndex, wordInfo, currentDistance)
            if (isStartHandActive && (isStartNearest && !isAfterEndHandle(currentMatch) || isTouchInsideWord)) {
                matches.add(currentMatch)
            } else if (isEndHandActive && (!isStartNearest && !isBeforeStartHandle(currentMatch) || isTouchInsideWord)) {
                matches.add(currentMatch)
            }
        }
        ocrTextResult.lines.forEachIndexed { lineIndex, ocrLine ->
            ocrLine.words.forEachIndexed { wordIndex, wordInfo ->
                addMatchIfPossible(lineIndex, wordIndex, wordInfo)
            }
        }
        // If the sort throws, the error is logged and the list is used as it stands.
        try {
            matches.sortWith(SelectionOrderComparator())
        } catch (exception: IllegalArgumentException) {
            Logger.error("ImmersiveTextSelectDrawer", "Sorting error!")
        }
        return if (matches.isEmpty()) {
            SelectionPosition()
        } else {
            matches[0]
        }
    }

    /**
     * Position order is by line first and then by element index within the line.
     */
    private fun isBeforeStartHandle(position: SelectionPosition): Boolean {
        return position.lineIndex < startLineIndex || (
            position.lineIndex == startLineIndex &&
                position.elementIndex < startWordIndex
            )
    }

    private fun isAfterEndHandle(position: SelectionPosition): Boolean {
        return position.lineIndex > endLineIndex || (
            position.lineIndex == endLineIndex &&
                position.elementIndex > endWordIndex
            )
    }

    /**
     * Returns false when no valid line is cached, and true only when a valid cached line exists
     * and the touch lies outside its top and bottom edges.
     */
    private fun isTouchOutsideCachedLine(x: Float, y: Float): Boolean {
        if (cachedSelectLineIndex >= 0 && cachedSelectLineIndex < ocrTextResult.lines.size) {
            val line = ocrTextResult.lines[cachedSelectLineIndex].points
            if (isPointInLineQuad(line[0], line[1], line[3], line[2], PointF(x, y))) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Returns the first line whose band contains the touch, or the cached index when there is
     * none.
     */
    private fun findSameLineIndex(x: Float, y: Float): Int {
        Logger.logInfo("ImmersiveTextSelectDrawer", "findSameLineElement")
        ocrTextResult.lines.forEachIndexed { index, ocrLine ->
            val leftTop = ocrLine.points[0]
            val rightTop = ocrLine.points[1]
            val rightBottom = ocrLine.points[2]
            val leftBottom = ocrLine.points[3]
            if (isPointInLineQuad(leftTop, rightTop, leftBottom, rightBottom, PointF(x, y))) {
                return index
            }
        }
        return cachedSelectLineIndex
    }

    /**
     * Tests only the top and bottom edges: the point must be strictly below the top edge and on or
     * above the bottom edge. A point beyond a line's left or right end still counts if it lies
     * vertically between those edges.
     */
    private fun isPointInLineQuad(
        leftTop: Point,
        rightTop: Point,
        leftBottom: Point,
        rightBottom: Point,
        touchPoint: PointF
    ): Boolean {
        return isBelowLine(listOf(leftTop, rightTop), touchPoint) &&
            isAboveLine(listOf(leftBottom, rightBottom), touchPoint)
    }

    /**
     * Uses screen coordinates, in which y grows downward. For example, for the edge
     * (0,10)→(100,20) and the point (50,12), the edge's y at x=50 is 10+50*10/100=15, and 12-15 ≤
     * 0, so the point is above. A vertical edge is judged by x, and the side depends on its
     * direction.
     */
    private fun isAboveLine(polyPoints: List<Point>, point: PointF): Boolean {
        if (polyPoints.size != 2) {
            return false
        }
        // A vertical edge has no slope, so the side is decided by comparing x instead.
        if (polyPoints[1].x == polyPoints[0].x) {
            return if (polyPoints[1].y < polyPoints[0].y) {
                point.x < polyPoints[1].x
            } else {
                point.x > polyPoints[1].x
            }
        }
        // maxX holds the edge's y value at the point's x, using the float arithmetic that follows
        // from point.x.
        val maxX = polyPoints[0].y + (point.x - polyPoints[0].x) * (polyPoints[1].y - polyPoints[0].y) /
            (polyPoints[1].x - polyPoints[0].x)
        // When the edge runs right to left, the comparison is reversed so that the result follows
        // the edge's direction.
        return if (polyPoints[1].x - polyPoints[0].x >= 0) {
            point.y - maxX <= 0
        } else {
            maxX - point.y <= 0
        }
    }

    /**
     * Exact complement of isAboveLine for non-vertical edges, with a strict comparison, so a point
     * exactly on the edge counts as above and not below.
     */
    private fun isBelowLine(polyPoints: List<Point>, point: PointF): Boolean {
        if (polyPoints.size != 2) {
            return false
        }
        if (polyPoints[1].x == polyPoints[0].x) {
            return if (polyPoints[1].y < polyPoints[0].y) {
                point.x > polyPoints[1].x
            } else {
                point.x < polyPoints[1].x
            }
        }
        val maxX = polyPoints[0].y + (point.x - polyPoints[0].x) * (polyPoints[1].y - polyPoints[0].y) /
            (polyPoints[1].x - polyPoints[0].x)
        return if (polyPoints[1].x - polyPoints[0].x >= 0) {
            point.y - maxX > 0
        } else {
            maxX - point.y > 0
        }
    }

    /**
     * Passes which handle is being dragged along with the start and end positions. This is why
     * handleTouchUp reads the text before it clears those flags.
     */
    private fun updateSelectedText() {
        selectedText = ocrTextResult.getSelectedText(UserSelectionInfo(
            TextPosition(startLineIndex, startWordIndex),
            TextPosition(endLineIndex, endWordIndex),
            isUsingEndPoint1Select = isStartHandActive,
            isUsingEndPoint2Select = isEndHandActive
        ), true)
    }

    /**
     * checkPureClick runs first, while hasMoved and the handle flags still describe the gesture.
     * Everything is reset afterwards so the next gesture can take any pointer.
     */
    private fun handleTouchUp(x: Float, y: Float): TextSelectResultData? {
        val result = checkPureClick(x, y)
        isStartHandActive = false
        isEndHandActive = false
        touchPoint = PointF(0f, 0f)
        hasMoved = false
        isTouchDown = false
        activePointerId = -1
        return result
    }

    /**
     * A touch that never left the slop redraws the current selection and returns it. A dragged
     * touch returns null, because moves have already produced their results.
     */
    private fun checkPureClick(x: Float, y: Float): TextSelectResultData? {
        Logger.logInfo(
            "ImmersiveTextSelectDrawer",
            "checkAndUpdateForPureClickEvent $hasMoved"
        )
        return if (hasMoved) {
            null
        } else {
            createSelectionPixmap()
        }
    }

    /**
     * True when the point lies in any of the view model's text-area polygons.
     */
    fun isInWhiteArea(x: Float, y: Float): Boolean {
        pointAreas.forEach {
            if (isPointInPolygon(it, x, y)) {
                Logger.logInfo("ImmersiveTextSelectDrawer", "isInWhiteArea true")
                return true
            }
        }
        Logger.logInfo("ImmersiveTextSelectDrawer", "isInWhiteArea false")
        return false
    }

    fun isInsideSelection(x: Float, y: Float): Boolean {
        val nearest = findNearestWordAt(x, y)
        if (nearest.element == null ||
            nearest.distance > maxTouchDistance ||
            selectedText.isEmpty() ||
            nearest.lineIndex < startLineIndex ||
            nearest.lineIndex > endLineIndex
        ) {
            return false
        }
        val selectElementIndex = nearest.elementIndex
        return when {
            nearest.lineIndex == startLineIndex && startLineIndex == endLineIndex ->
                selectElementIndex in startWordIndex..endWordIndex
            nearest.lineIndex == startLineIndex -> selectElementIndex >= startWordIndex
            nearest.lineIndex == endLineIndex -> selectElementIndex <= endWordIndex
            else -> true
        }
    }

    /**
     * True when the point is in a text area and near a word that belongs to an NLU entity.
     */
    fun isInSelectableArea(x: Float, y: Float): Boolean {
        return isInWhiteArea(x, y) && findNluIndexAt(x, y) != -1
    }

    /**
     * Returns the index of the first NLU entry on the nearest word's line whose word range
     * contains that word, or -1. When distance checking is disabled, a far-away tap still resolves
     * to its nearest word.
     */
    private fun findNluIndexAt(
        x: Float,
        y: Float,
        shouldCheckDistance: Boolean = true
    ): Int {
        val nearest = findNearestWordAt(x, y)
        if (nearest.element == null) return -1
        if (shouldCheckDistance && nearest.distance > maxTouchDistance) {
            return -1
        }
        ocrTextResult.nluInfo.forEachIndexed { index, nluInfo ->
            if (nearest.lineIndex != nluInfo.startLineIndex) {
                return@forEachIndexed
            }
            if (nearest.elementIndex in nluInfo.startWordIndex..nluInfo.endWordIndex) {
                return index
            }
        }
        return -1
    }

    /**
     * A tap inside a text area but outside the current selection.
     */
    fun isOutsideSelectionTap(event: MotionEvent, x: Float, y: Float): Boolean {
        return isInWhiteArea(x, y) && !isInsideSelection(x, y)
    }

    /**
     * Always redraws. When no word is near, the previous selection indices are drawn again.
     */
    fun onSelectAtTouch(event: MotionEvent, x: Float, y: Float): TextSelectResultData {
        val selectLineIndex = findNearestLineIndex(x, y)
        if (selectLineIndex != -1) {
            selectWordAt(selectLineIndex, x, y)
        }
        return createSelectionPixmap()
    }

    /**
     * Returns the line of the nearest word over the whole text, or 0 when there are no words.
     */
    private fun findNearestLineIndex(x: Float, y: Float): Int {
        var lineIndex = 0
        var shortestDistance = Float.MAX_VALUE
        ocrTextResult.lines.forEachIndexed { index, ocrLine ->
            for (word in ocrLine.words) {
                val distance = getDistanceToWord(word, x, y)
                if (distance < shortestDistance) {
                    shortestDistance = distance
                    lineIndex = index
                }
            }
        }
        return lineIndex
    }

    /**
     * During a touch this returns true without testing. Otherwise it runs the hand-down test,
     * which also activates the nearer handle and records the touch point when it succeeds.
     */
    fun isHandleTouch(event: MotionEvent, x: Float, y: Float): Boolean {
        return isTouchDown || updateSelectionByHandDown(x, y)
    }

    /**
     * Ignores the distance limit, so any tap resolves to its nearest word before entity lookup.
     */
    fun findNluSelection(event: MotionEvent, x: Float, y: Float): TextSelectResultData? {
        val nluIndex = findNluIndexAt(x, y, false)
        return if (nluIndex != -1) {
            buildNluSelection(nluIndex)
        } else {
            null
        }
    }

    fun isStartHandSelecting(): Boolean {
        return isStartHandActive
    }

    fun isEndHandSelecting(): Boolean {
        return isEndHandActive
    }

    fun isSelectionVisible(): Boolean = selectedText.isNotEmpty()

    /**
     * Redraws the current selection, so the handles follow the current scale; does nothing when
     * nothing is selected.
     */
    fun resetDrawer() {
        if (selectedText.isNotEmpty()) {
            createSelectionPixmap()
        }
    }

    /**
     * Draws the left edge of the start word and the right edge of the end word, which are the
     * lines the handles hang from.
     */
    private fun drawHandleLines(canvasDraw: Canvas) {
        canvasDraw.drawLine(
            startWord.points[0].x.toFloat(),
            startWord.points[0].y.toFloat(),
            startWord.points[3].x.toFloat(),
            startWord.points[3].y.toFloat(),
            handLinePaint
        )
        canvasDraw.drawLine(
            endWord.points[1].x.toFloat(),
            endWord.points[1].y.toFloat(),
            endWord.points[2].x.toFloat(),
            endWord.points[2].y.toFloat(),
            handLinePaint
        )
    }

    companion object {
        /**
         * Sorts by descending string length, with null entries placed last, because compareValues
         * treats null as the smallest value.
         */
        private class TextLengthComparator<T> : Comparator<T> {
            override fun compare(o1: T, o2: T): Int {
                return compareValues((o2 as String?)?.length, (o1 as String?)?.length)
            }
        }
    }

    /**
     * One Canvas for the whole drawer, bound to the current canvas bitmap in getCanvasBitmap.
     */
    private val canvas by lazy { Canvas() }
    /**
     * Fills the selection path with the configured selection colour.
     */
    private val hilightPaint by lazy { Paint().apply {
        color = config.selectedTextColor
        style = Paint.Style.FILL_AND_STROKE
    } }
    /**
     * Anti-aliased paint for the handle edge lines, using the configured colour and width.
     */
    private val handLinePaint by lazy { Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL_AND_STROKE
        color = config.handLineColor
        strokeWidth = config.handLineWidth
    } }
}
