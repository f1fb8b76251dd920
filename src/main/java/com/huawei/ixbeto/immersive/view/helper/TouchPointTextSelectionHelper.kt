/*
 * Maps touch points on an OCR text result to word positions for text selection. A first tap goes
 * through findTouchedWord to the first word quad that holds the point, then chooseOneNlpWord
 * widens that word to a same-line word range cached by initCachedElementNluMap from the NLP
 * segmentation, so that method must run before taps for any widening to happen. While an endpoint
 * is dragged, getTouchPointNeedSelectEndPointInfo matches words by their quad or edge anchors and
 * sorts them with SelectionOrderComparator. If nothing matches, it falls back to the nearest word
 * on the cached line or a neighbouring line. cachedSelectLineIndex and needSelectEndPoint carry
 * state from one drag call to the next.
 */
package com.huawei.ixbeto.immersive.view.helper

import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF

import app.geometry.distance
import app.geometry.isPointAboveSegment
import app.geometry.isPointBelowSegment
import app.geometry.isPointInPath
import app.geometry.isPointInWedge
import app.log.Logger
import app.ocr.selection.OcrSelection
import app.textselect.TextPosition
import app.textselect.UserSelectionInfo
import app.textselect.createAnchorPath
import app.textselect.getEndHandlePosition
import app.textselect.getStartHandlePosition

import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.hitouchcommon.common.nlp.NlpDetail
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.basic.MathUtil

import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import kotlin.math.abs

/**
 * Corner points are read by index 0..3, and the line methods name them top-left, top-right,
 * bottom-right and bottom-left; the word anchors below use the same order.
 */
class TouchPointTextSelectionHelper(
    private val maskStatus: OcrSelection
) {
    private val ocrTextResult = maskStatus.textResult
    /**
     * Keys are word positions and values are inclusive word-index ranges on the same line,
     * covering the NLP entry that contains that word. initCachedElementNluMap fills it and
     * chooseOneNlpWord reads it.
     */
    private val cachedElementNluMap = LinkedHashMap<TextPosition, IntRange>()

    inner class SelectionOrderComparator(
        private val currentUserSelectionInfo: UserSelectionInfo
    ) : Comparator<Pair<TextPosition, Float>> {
        override fun compare(candidate1: Pair<TextPosition, Float>, candidate2: Pair<TextPosition, Float>): Int {
            val distance1 = candidate1.second
            val distance2 = candidate2.second
            val pos1 = candidate1.first
            val pos2 = candidate2.first

            return when {
                currentUserSelectionInfo.isUsingEndPoint1Select -> {
                    if (pos1.line == pos2.line) {
                        compareFloats(distance1, distance2)
                    } else {
                        val anchorLineIndex = currentUserSelectionInfo.copyEndPoint1().line
                        val pos1Diff = abs(pos1.line - anchorLineIndex)
                        val pos2Diff = abs(pos2.line - anchorLineIndex)
                        pos1Diff - pos2Diff
                    }
                }
                currentUserSelectionInfo.isUsingEndPoint2Select -> {
                    if (pos1.line == pos2.line) {
                        compareFloats(distance1, distance2)
                    } else {
                        val anchorLineIndex = currentUserSelectionInfo.copyEndPoint2().line
                        val pos1Diff = abs(pos1.line - anchorLineIndex)
                        val pos2Diff = abs(pos2.line - anchorLineIndex)
                        pos1Diff - pos2Diff
                    }
                }
                else -> 0
            }
        }

        // Returns only the sign, so a gap such as 0.4 is not lost, as it would be if the float
        // difference were cast to Int.
        fun compareFloats(f1: Float, f2: Float): Int {
            return when {
                f1 > f2 -> 1
                f1 < f2 -> -1
                else -> 0
            }
        }
    }

    // Word segmentation from the NLP label, parsed on first use; blank entries are dropped.
    private val nlpWordSeg: List<String> by lazy {
        // If the label does not parse or carries no word segmentation, the list is empty and
        // initCachedElementNluMap does nothing.
        GsonUtils.toBean(
            maskStatus.label,
            NlpDetail::class.java
        )?.getWordSeg()?.words?.filter { !it.isNullOrBlank() }?.filterNotNull() ?: emptyList<String>()
    }

    /**
     * -1 means no line has been found yet; isOutsideCacheLineTopBottom returns false for it. Each
     * drag call updates it through findSameLineElement, which keeps the old value when no line
     * wedge holds the touch.
     */
    var cachedSelectLineIndex = -1
    /**
     * Recomputed on each drag call; when it is true, a touch that hits no word falls back to a
     * nearest-word search.
     */
    var needSelectEndPoint = true

    /**
     * Returns null when no word quad holds the point; otherwise the cached NLP range, or the
     * single touched word.
     */
    fun getUserSelectionInfo(touchPointF: PointF): UserSelectionInfo? {
        val selectedWord = findTouchedWord(touchPointF) ?: return null
        return chooseOneNlpWord(selectedWord)
    }

    fun findTouchedWord(touchPointF: PointF): TextPosition? {
        val candidateWords = mutableListOf<TextPosition>()

        // Words with fewer than four corner points are skipped. Matches are gathered in
        // line-then-word order and only the first is returned, so later overlapping words are only
        // logged.
        ocrTextResult.lines.forEachIndexed { lineIndex, line ->
            line.words.forEachIndexed { wordIndex, wordInfo ->
                if (wordInfo.points.size < S_POINTS_SIZE) return@forEachIndexed

                val path = pointsToPath(wordInfo.points)
                if (touchPointF.isPointInPath(path)) {
                    Logger.logInfo(TAG, "select info: $lineIndex, $wordIndex")
                    candidateWords.add(TextPosition(lineIndex, wordIndex))
                }
            }
        }
        return candidateWords.firstOrNull()
    }

    /**
     * For each word, segmentation entries that contain its text are tried longest first. The first
     * occurrence of an entry in the line text whose character range encloses the word's range
     * gives the cached element range. For example, in the line "New York City" the word "York"
     * tries "New York" before "York"; it matches characters 0..7, the word's range 4..7 lies
     * inside it, and elements 0..1 are cached.
     */
    fun initCachedElementNluMap() {
        Logger.logInfo(TAG, "initCachedElementNluMap, nlpWordSegSize: ${nlpWordSeg.size}")
        // With no segmentation the map stays empty and every tap selects a single word.
        if (nlpWordSeg.isEmpty()) {
            return
        }
        ocrTextResult.lines.forEachIndexed { lineIdx, wordLine ->
            wordLine.words.forEachIndexed { elementIdx, element ->
                val sameWords = nlpWordSeg.filter {
                    // String.contains is a substring test, so an entry qualifies whenever it holds
                    // the word's text anywhere.
                    it.contains(element.word)
                }

                // Longest segmentation entries are tried first.
                val entityList = sameWords.sortedByDescending { it.length }

                for (entry in entityList) {
                    val regexPattern = try {
                        // Pattern.quote makes the entry match literally, so characters such as
                        // dots or brackets are not read as regex syntax.
                        Regex(Pattern.quote(entry))
                    } catch (e: PatternSyntaxException) {
                        continue
                    }

                    // 使用findAll查找所有匹配项
                    val nluInfos = regexPattern.findAll(wordLine.text).map { it.range }.toList()
                    var foundMatch = false

                    for (nluInfo in nluInfos) {
                        val range = wordLine.getCharIndexRangeByElementIndex(elementIdx)
                        if (range.first >= nluInfo.first && range.last <= nluInfo.last) {
                            // If an end of the occurrence maps to no element, that occurrence is
                            // skipped and the next one is tried.
                            val start = wordLine.getElementIndexByCharIndex(nluInfo.first) ?: continue
                            val end = wordLine.getElementIndexByCharIndex(nluInfo.last) ?: continue
                            cachedElementNluMap[TextPosition(lineIdx, elementIdx)] = IntRange(start, end)
                            foundMatch = true
                            break
                        }
                    }

                    // Stopping at the first entry that matched lets a longer entry win over
                    // shorter ones.
                    if (foundMatch) {
                        break
                    }
                }
            }
        }
    }

    /**
     * A word qualifies if the point lies in its quad, in the anchor along its left edge (points 0
     * and 3), or in the anchor along its right edge (points 2 and 1). The value stored with each
     * word is the distance to its start handle when endpoint 1 is dragged, to its end handle for
     * endpoint 2, and 0 otherwise.
     */
    private fun findMatchElement(
        curPos: PointF,
        lastUserSelectionInfo: UserSelectionInfo
    ): TextPosition? {
        val dst = ArrayList<Pair<TextPosition, Float>>()
        ocrTextResult.lines.forEachIndexed { lineIndex, line ->
            line.words.forEachIndexed { wordIndex, word ->
                if (word.points.size < S_POINTS_SIZE) return@forEachIndexed
                val path = pointsToPath(word.points)
                val startPath = createAnchorPath(
                    listOf(
                        PointF(word.points[0]),
                        PointF(word.points[3])
                    )
                )
                val endPath = createAnchorPath(
                    listOf(
                        PointF(word.points[2]),
                        PointF(word.points[1])
                    )
                )
                val isPointInPath = curPos.isPointInPath(path)
                val isOnStartAnchor = curPos.isPointInPath(startPath)
                val isOnEndAnchor = curPos.isPointInPath(endPath)
                val curTextPosition = TextPosition(lineIndex, wordIndex)
                if (!(isPointInPath || isOnStartAnchor || isOnEndAnchor)) return@forEachIndexed
                val middle: Float
                when {
                    lastUserSelectionInfo.isUsingEndPoint1Select -> {
                        middle = curPos.distance(curTextPosition.getStartHandlePosition(ocrTextResult.lines)).toFloat()
                    }
                    lastUserSelectionInfo.isUsingEndPoint2Select -> {
                        middle = curPos.distance(curTextPosition.getEndHandlePosition(ocrTextResult.lines)).toFloat()
                    }
                    else -> {
                        middle = 0f
                    }
                }

                when {
                    // An anchor hit counts only for the endpoint being dragged; a touch that lies
                    // only on the other anchor adds no candidate.
                    lastUserSelectionInfo.isUsingEndPoint1Select && isOnStartAnchor -> {
                        // 锚点1
                        dst.add(Pair(curTextPosition, middle))
                    }

                    lastUserSelectionInfo.isUsingEndPoint2Select && isOnEndAnchor -> {
                        // 锚点2
                        dst.add(Pair(curTextPosition, middle))
                    }

                    isPointInPath -> {
                        dst.add(Pair(curTextPosition, middle))
                    }

                    else -> {}
                }
            }
        }
        // A comparator that breaks the sort contract raises IllegalArgumentException. That is
        // logged, and the first entry of the list as it then stands is returned.
        try {
            dst.sortWith(SelectionOrderComparator(lastUserSelectionInfo))
        } catch(e: IllegalArgumentException) {
            Logger.error(TAG, "Sorting error!")
        }
        return dst.firstOrNull()?.first
    }

    fun getTouchPointNeedSelectEndPointInfo(
        touchPointF: PointF,
        userSelectionInfo: UserSelectionInfo?
    ): TextPosition? {
        if (userSelectionInfo == null) {
            return null
        }
        var matchElement = findMatchElement(touchPointF, userSelectionInfo)
        // A match on a line next to the cached line needs a new endpoint only if the touch lies
        // outside the cached line's wedge. No match while inside the cached line gives false, and
        // every other case gives true. On the first call, the cached index is -1, so
        // isOutsideCacheLineTopBottom is false and both of the first two branches yield false.
        needSelectEndPoint = if (matchElement != null && abs(matchElement.line - cachedSelectLineIndex) == 1) {
            Logger.logInfo(
                TAG,
                "getTouchPointNeedSelectEndPointInfo, abs(matchElement.lineIndex - cachedSelectLineIndex) == 1"
            )
            isOutsideCacheLineTopBottom(touchPointF)
        } else if (matchElement == null && !isOutsideCacheLineTopBottom(touchPointF)) {
            Logger.logInfo(TAG, "getTouchPointNeedSelectEndPointInfo, isOutsideCacheLineTopBottom: false")
            false
        } else {
            true
        }
        // This runs after the decision, so the decision above compares against the line found by
        // the previous call.
        cachedSelectLineIndex = findSameLineElement(touchPointF)
        if (matchElement == null && needSelectEndPoint) {
            val line = ocrTextResult.lines[cachedSelectLineIndex]
            val topLeft = line.points[0]
            val topRight = line.points[1]
            val bottomRight = line.points[2]
            val bottomLeft = line.points[3]
            val touchPoint = Point(touchPointF.x.toInt(), touchPointF.y.toInt())
            // Above the cached line moves to the previous line, below it to the next line.
            matchElement = if (userSelectionInfo.isUsingEndPoint2Select && touchPoint.isPointAboveSegment(topLeft, topRight)) {
                findNearestWordInLine(cachedSelectLineIndex - 1, touchPointF)
            } else if (userSelectionInfo.isUsingEndPoint1Select &&
                Point(touchPointF.x.toInt(), touchPointF.y.toInt()).isPointBelowSegment(bottomLeft, bottomRight)
            ) {
                findNearestWordInLine(cachedSelectLineIndex + 1, touchPointF)
            } else {
                findNearestWordInLine(cachedSelectLineIndex, touchPointF)
            }
        }
        return matchElement
    }

    /**
     * Scans the map linearly; the result always stays on the given line, with both endpoint flags
     * false.
     */
    private fun chooseOneNlpWord(position: TextPosition): UserSelectionInfo {
        val lineIndex = position.line
        val elementIndex = position.word
        for ((key, value) in cachedElementNluMap) {
            if (key.line == lineIndex && key.word == elementIndex) {
                Logger.logInfo(TAG, "choseOneNlpWord, value: $value")
                return UserSelectionInfo(
                    TextPosition(lineIndex, value.first),
                    TextPosition(lineIndex, value.last),
                    false,
                    false
                )
            }
        }
        // Without a cached range the selection starts and ends on the touched word.
        return UserSelectionInfo(
            TextPosition(lineIndex, elementIndex),
            TextPosition(lineIndex, elementIndex),
            false,
            false
        )
    }

    /**
     * Needs at least four points; any points past the fourth are ignored.
     */
    private fun pointsToPath(points: List<Point>): Path {
        val path = Path()
        path.moveTo(points[0].x.toFloat(), points[0].y.toFloat())
        path.lineTo(points[1].x.toFloat(), points[1].y.toFloat())
        path.lineTo(points[2].x.toFloat(), points[2].y.toFloat())
        path.lineTo(points[3].x.toFloat(), points[3].y.toFloat())
        path.close()
        return path
    }

    private fun findNearestWordInLine(lineIndex: Int, touchPointF: PointF): TextPosition? {
        val nearestPosition = TextPosition(-1, -1)
        if (lineIndex !in 0 until ocrTextResult.lines.size) {
            return null
        }
        // The starting minimum is the larger screen dimension, so a word whose center is farther
        // away than that is never chosen. If the line has no words, or none is closer, the
        // returned position stays at (-1, -1).
        var minDistance = MathUtil.max(BaseAppUtil.getRealScreenHeight(), BaseAppUtil.getRealScreenWidth()).toFloat()
        ocrTextResult.lines[lineIndex].words.forEachIndexed { wordIndex, word ->
            val wordDistance = getWordCenterDistance(word, touchPointF)
            if (minDistance > wordDistance) {
                nearestPosition.updatePosition(lineIndex, wordIndex)
                minDistance = wordDistance
            }
        }
        return nearestPosition
    }

    /**
     * Returns the first line whose wedge holds the point; otherwise it keeps the cached index,
     * which can still be -1.
     */
    private fun findSameLineElement(touchPointF: PointF): Int {
        Logger.logInfo(TAG, "findSameLineElement")
        ocrTextResult.lines.forEachIndexed { lineIndex, line ->
            val topLeft = line.points[0]
            val topRight = line.points[1]
            val bottomRight = line.points[2]
            val bottomLeft = line.points[3]
            if (Point(touchPointF.x.toInt(), touchPointF.y.toInt()).isPointInWedge(topLeft, topRight, bottomLeft, bottomRight)) {
                return lineIndex
            }
        }
        return cachedSelectLineIndex
    }

    // Zero when the touch point lies inside the word, else the distance to the word's center.
    private fun getWordCenterDistance(wordInfo: OcrTextResult.WordInfo, touchPointF: PointF): Float {
        if (wordInfo.points.size >= S_POINTS_SIZE && touchPointF.isPointInPath(pointsToPath(wordInfo.points))) {
            return 0f
        }
        // The center is the mean of the corner points. For example, corners (0,0), (10,0), (10,4)
        // and (0,4) give (5,2), so a touch at (5,12) is 10 away.
        var sumX = 0
        var sumY = 0
        var count = 0f
        for (point in wordInfo.points) {
            sumX += point.x
            sumY += point.y
            count += 1f
        }
        // A word with no points returns 0, the same as a touched word.
        if (count == 0f) {
            return 0f
        }
        return PointF(sumX / count, sumY / count).distance(touchPointF).toFloat()
    }

    /**
     * Returns false when no valid line is cached, so callers treat that case as inside.
     */
    private fun isOutsideCacheLineTopBottom(touchPointF: PointF): Boolean {
        val size = ocrTextResult.lines.size
        if (cachedSelectLineIndex !in 0 until size) {
            return false
        }
        val line = ocrTextResult.lines[cachedSelectLineIndex]
        val topLeft = line.points[0]
        val topRight = line.points[1]
        val bottomRight = line.points[2]
        val bottomLeft = line.points[3]
        return !Point(touchPointF.x.toInt(), touchPointF.y.toInt()).isPointInWedge(topLeft, topRight, bottomLeft, bottomRight)
    }

    companion object {
        private const val TAG = "TouchPointTextSelectionHelper"
        private const val S_POINTS_SIZE = 4
    }
}
