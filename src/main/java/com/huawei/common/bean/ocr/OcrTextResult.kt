/*
 * Holds OCR recognition results, made of text lines with corner points and per-word boxes plus
 * key-information entries, with static helpers to test emptiness, extract text, and map
 * coordinates between image and screen spaces. The coordinate helpers rebuild each level from the
 * result down through its lines to their words, replacing only the points and keeping text and
 * ids. Scaling uses one uniform factor and drops nluInfo, while translation scales and offsets
 * both lines and nluInfo. LineInfo converts between character positions in its text and word
 * indices by finding each word in order with indexOf. For Java serialization, each nested class's
 * writeReplace swaps its Points for SerialPoint, which are read back as plain Points.
 */
package com.huawei.common.bean.ocr

import android.graphics.Point
import android.graphics.Rect
import app.log.Logger
import app.core.RectUtil
import app.ocr.RectUtils
import com.huawei.scanner.basicmodule.util.basic.isEquals
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * 文字识别结果的相关信息
 */
data class OcrTextResult(val lines: List<LineInfo>, val nluInfo: List<NluInfo> = arrayListOf()): Serializable {
    companion object {
        private const val TAG = "OcrTextResult"
        /**
         * Number of corner points a line or word box uses; emptiness checks need at least this
         * many, while isInScreen and getMaxRectByPoints need exactly this many.
         */
        const val CORNER_POINT_SIZE = 4

        /**
         * 判断识别结果中所有行是否都为空
         */
        @JvmStatic
        fun isAllEmpty(result: OcrTextResult?): Boolean {
            // A non-empty result needs at least one line that is not empty, so an empty line list
            // counts as all empty.
            if (result == null) return true
            if (result.lines.isEmpty()) {
                return true
            }
            for (line in result.lines) {
                if (!LineInfo.isEmpty(line)) {
                    return false
                }
            }
            return true
        }

        /**
         * 判断识别结果是否为空，任一行为空即视为空
         */
        @JvmStatic
        fun isEmpty(result: OcrTextResult?): Boolean {
            // Stricter than isAllEmpty: a single empty line makes the whole result empty, so the
            // text getters below return nothing for it.
            if (result == null) return true
            if (result.lines.isEmpty()) {
                return true
            }
            for (line in result.lines) {
                if (LineInfo.isEmpty(line)) {
                    return true
                }
            }
            return false
        }

        /**
         * 获取所有的文字信息
         */
        @JvmStatic
        fun getAllText(result: OcrTextResult?): String {
            // Lines are joined with no separator; getAllTextWithSpace is the variant that may
            // insert spaces between lines.
            return if (isEmpty(result)) { "" } else { result?.lines?.joinToString("") { it.text } ?: "" }
        }

        /**
         * 按行获取所有文字信息
         */
        @JvmStatic
        fun getTextGroupByLine(result: OcrTextResult?): List<String> {
            return if (isEmpty(result)) {
                // Callers always get at least one element, so an empty result yields a single
                // empty string rather than an empty list.
                listOf("")
            } else {
                result?.lines?.map { it.text } ?: listOf("")
            }
        }

        /**
         *  缩放所有坐标（按照比例进行缩放）
         */
        @JvmStatic
        fun scaleOcrResult(originResult: OcrTextResult, srcWidth: Int, srcHeight: Int,
                           dstWidth: Int, dstHeight: Int): OcrTextResult {
            // Only lines are rebuilt, and the result is built with the default nluInfo, so any key
            // information of the original is not carried over.
            var lineInfos: List<LineInfo> = emptyList()
            for (lineInfo in originResult.lines) {
                val linePoints = scalePoints(lineInfo.points, srcWidth, srcHeight, dstWidth, dstHeight)
                var wordInfos: List<WordInfo> = emptyList()
                for (wordInfo in lineInfo.words) {
                    val wordPoints = scalePoints(wordInfo.points, srcWidth, srcHeight, dstWidth, dstHeight)
                    wordInfos = wordInfos.plus(
                        WordInfo(wordPoints, wordInfo.word)
                    )
                }
                lineInfos = lineInfos.plus(
                    LineInfo(linePoints, lineInfo.text, wordInfos, lineInfo.groupId, lineInfo.prefixId)
                )
            }
            return OcrTextResult(lineInfos)
        }

        /**
         *  按统一比例缩放所有坐标
         */
        private fun scalePoints(points: List<Point>, srcWidth: Int, srcHeight: Int,
                                dstWidth: Int, dstHeight: Int): List<Point> {
            var result: List<Point> = emptyList()
            // Both points of each box use the same factor, so boxes keep their aspect ratio rather
            // than being stretched to the destination size.
            val widthScale = dstWidth.toFloat() / srcWidth
            val heightScale = dstHeight.toFloat() / srcHeight
            // 宽度比例为正时取较大的比例，否则取较小的比例
            val scale = if (widthScale > 0) if (widthScale > heightScale) {
                widthScale
            } else { heightScale }else
            if (widthScale < heightScale) {
                widthScale
            } else { heightScale }
            for (point in points) {
                result = result.plus(
                    Point((point.x * scale).toInt(), (point.y * scale).toInt())
                )
            }
            return result
        }

        /**
         * 判断文本是否有坐标点在屏幕内
         */
        @JvmStatic
        fun isInScreen(ocrResult: OcrTextResult?, srcWidth: Int, srcHeight: Int,
                       screenWidth: Int, screenHeight: Int): Boolean {
            if (isEmpty(ocrResult)) {
                return false
            }
            // isEmpty returned false above, so ocrResult is non-null here.
            val scalePathResult = scaleOcrResult(ocrResult!!, srcWidth, srcHeight, screenWidth, screenHeight)
            if (isEmpty(scalePathResult)) {
                return false
            }
            for (line in scalePathResult.lines) {
                // Lines with more than four points pass isEmpty but are skipped here, so only
                // four-corner boxes can make the text count as on screen.
                if (line.points.size != CORNER_POINT_SIZE) {
                    continue
                }
                for (point in line.points) {
                    // Both ranges are inclusive, so a point lying exactly on the right or bottom
                    // edge still counts as inside.
                    if (point.x in 0..screenWidth && point.y in 0..screenHeight) {
                        return true // 存在坐标点在屏幕内，则返回true
                    }
                }
            }
            return false
        }

        /**
         * 偏移所有坐标（逐次位移坐标点并缩放）
         */
        @JvmStatic
        fun translateOcrResult(originResult: OcrTextResult, xOffset: Int, yOffset: Int, scale: Double): OcrTextResult {
            if (xOffset == 0 && yOffset == 0 && scale.isEquals(1.0)) { // 无需偏移时，不再处理，直接返回原始结果
                // Returns the same instance, not a copy, so callers must not rely on getting a new
                // object.
                return originResult
            }
            val lineInfos = originResult.lines.map {
                val matchedInfos = it.words.map { wordInfo ->
                    WordInfo(translatePoints(wordInfo.points, xOffset, yOffset, scale), wordInfo.word)
                }
                LineInfo(translatePoints(it.points, xOffset, yOffset, scale), it.text, matchedInfos,
                    it.groupId, it.prefixId)
            }
            // Key-information entries are moved with the same offset and scale as the lines so
            // that both stay aligned.
            val nlsInfos = transformNluInfo(originResult.nluInfo, xOffset, yOffset, scale).toMutableList()
            return OcrTextResult(lineInfos, nlsInfos)
        }

        /**
         * 对坐标点进行位移缩放
         */
        private fun translatePoints(points: List<Point>, xOffset: Int, yOffset: Int, scale: Double): List<Point> {
            return points.map {
                // Scale is applied before the offset and the result is rounded, so (10,20) with
                // scale 1.5 and offset (5,-3) becomes (20,27).
                val point = Point((it.x * scale + xOffset).roundToInt(), (it.y * scale + yOffset).roundToInt())
                point
            }
        }

        /**
         * 对关键结果进行位移缩放
         */
        @JvmStatic
        private fun transformNluInfo(nluInfos: List<NluInfo>? = null, xOffset: Int, yOffset: Int, scale: Double): List<NluInfo> {
            val results = mutableListOf<NluInfo>()
            // translateOcrResult has already returned early on this case, so an empty list here
            // only reaches other callers of this helper.
            if (xOffset == 0 && yOffset == 0 && scale.isEquals(1.0)) { // 无需偏移时，不再处理，直接返回空列表
                return results
            }
            nluInfos?.forEach {
                val wordInfos = it.words.map { wordInfo ->
                    WordInfo(translatePoints(wordInfo.points, xOffset, yOffset, scale), wordInfo.word)
                }
                // Only points, text, words and textType are copied; line and word indices and
                // segmentedPointsGroup fall back to their defaults.
                results.add(
                    NluInfo(translatePoints(it.points, xOffset, yOffset, scale), it.text, wordInfos,
                        it.textType)
                )
            }
            return results
        }

        /**
         * 拼接所有行的文字信息，必要时在行间添加空格
         */
        fun getAllTextWithSpace(allLines : List<LineInfo>): String {
            val resultBuilder = StringBuilder()
            val lineSize = allLines.size
            for (index in 0 until lineSize) {
                resultBuilder.append(allLines[index].text)
                // 检查当前行与下一行之间是否需要空格
                // 只有当前行不是最后一行时才进行检查
                if (index < lineSize - 1) {
                    val currentLine = allLines[index].text
                    val nextLine = allLines[index + 1].text
                    // Whether a space goes between two lines is decided only from their texts, not
                    // from their positions.
                    if (RectUtils.needsSpace(currentLine, nextLine)) {
                        resultBuilder.append(" ")
                    }
                }
            }
            return resultBuilder.toString()
        }
    }

    /**
     * 文本行位置属性信息
     * 1. points 为至少包含4个点元素的列表，顺序为左上、右上、右下、左下
     * 2. text 为当前行完整文本内容
     * 3. groupId 为当前行内容所属分组，默认为0
     * 4. prefixId 当前行标识，默认为"0"
     * 5. words 当前行下面元素信息，格式类似
     */
    data class LineInfo(val points: List<Point>,
                        var text: String,
                        val words: List<WordInfo>,
                        val groupId: Int = 0,
                        var prefixId: String? = "0") : Serializable {
        companion object {
            const val INDEX_LEFT_TOP = 0
            const val INDEX_RIGHT_TOP = 1
            const val INDEX_RIGHT_DOWN = 2
            const val INDEX_LEFT_DOWN = 3

            /**
             * 判断当前行元素信息是否为空
             */
            @JvmStatic
            fun isEmpty(info: LineInfo?): Boolean {
                // An empty words list does not make a line empty; only too few corners on the line
                // or on any of its words do.
                if (info == null) return true
                if (info.points.size < CORNER_POINT_SIZE) return true
                for (wordInfo in info.words) {
                    if (WordInfo.isEmpty(wordInfo)) {
                        return true
                    }
                }
                return false
            }
        }

        /**
         * Called by Java serialization in place of this object; the copy keeps every other field
         * and swaps only the points.
         */
        private fun writeReplace(): Any = copy(points = points.map(::SerialPoint))

        /**
         * 获取当前行文本中心点位置
         */
        fun getCenter(): Point {
            return RectUtils.averagePoint(points)
        }

        /**
         * 获取当前行指定位置单词范围
         */
        fun getCharIndexRangeByElementIndex(index: Int): IntRange {
            var start = if (index >= 0) {
                var start = 0
                // Each word is searched for from the end of the previous one, so repeated words
                // resolve to successive occurrences in the text.
                for (i in 0..index) {
                    val word = words[i]
                    val relIndex = text.indexOf(word.word, start)
                    start = relIndex + word.word.length
                }
                start
            } else { 0 }
            // start is now one past the word's last character, so the word's characters run back
            // from there: "York" in "New York" gives 4..7.
            return IntRange(start - words[index].word.length, start - 1)
        }

        /**
         * 获取指定char对应words中元素序号
         *
         * @param charIndex 目标字符
         * @return words列表中的index， 取不到时返回null
         */
        fun getElementIndexByCharIndex(charIndex: Int): Int? {
            if (charIndex < 0) {
                return null
            }
            var start = 0
            for ((index, word) in words.withIndex()) {
                val relIndex = text.indexOf(word.word, start)
                // Simplifies to relIndex plus the word length, the index just past this word's
                // characters in the text.
                val end = start + (relIndex - start) + word.word.length
                // Characters between words match no word: in "New York" with words New and York,
                // index 3 (the space) misses both and returns null, while 5 returns 1.
                if (relIndex <= charIndex && charIndex < end) {
                    return index
                }
                start = end
            }
            return null
        }

        /**
         * 获取当前行指定范围内最大矩形
         */
        fun getMaxRectByRange(start: Int, end: Int): Rect {
            // start and end are word indices, inclusive at both ends; end must also fall within
            // the text length.
            if (end >= text.length || end >= words.size || start < 0 || start > end) {
                Logger.error(TAG, "getMaxRectByRange failed")
                return Rect()
            }
            // Starts at extreme values so that the union with each word rectangle in the range
            // sets the final bounds.
            val maxRect = Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE)
            if (start <= end) {
                for (index in start..end) {
                    // Words that do not have exactly four points add an empty Rect to the union.
                    val rect = getMaxRectByPoints(words[index])
                    RectUtil.unionInto(maxRect, rect)
                }
            }
            return maxRect
        }

        /**
         * 获取当前行指定范围内坐标数组
         */
        fun getPointsByRange(start: Int, end: Int): List<List<Point>> {
            // Same bounds rules as getMaxRectByRange; the inner lists are the words' own point
            // lists, not copies.
            if (end >= text.length || end >= words.size || start < 0 || start > end) {
                Logger.error(TAG, "getPointsByRange failed")
                return emptyList()
            }
            val results = mutableListOf<List<Point>>()
            if (start <= end) {
                for (index in start..end) {
                    results.add(words[index].points)
                }
            }
            return results
        }

        /**
         * 获取单词四个角点所围成的最大矩形
         */
        private fun getMaxRectByPoints(wordInfo: WordInfo): Rect {
            if (wordInfo.points.size != CORNER_POINT_SIZE) {
                Logger.error(TAG, "word info point invalid")
                return Rect()
            }
            // Takes the outer edge of each side, so corners (10,5), (50,8), (52,30), (12,28) give
            // Rect(10,5,52,30).
            return Rect(wordInfo.points[INDEX_LEFT_TOP].x.coerceAtMost(wordInfo.points[INDEX_LEFT_DOWN].x),
                wordInfo.points[INDEX_LEFT_TOP].y.coerceAtMost(wordInfo.points[INDEX_RIGHT_TOP].y),
                wordInfo.points[INDEX_RIGHT_TOP].x.coerceAtLeast(wordInfo.points[INDEX_RIGHT_DOWN].x),
                wordInfo.points[INDEX_LEFT_DOWN].y.coerceAtLeast(wordInfo.points[INDEX_RIGHT_DOWN].y))
        }

        /**
         * 获取当前行非空的元素列表
         *
         * words为空或存在空元素时，返回由整行坐标和文本组成的单个元素
         */
        fun getNonemptyWords(): List<WordInfo> {
            // The fallback word covers the whole line, so callers always get at least one element
            // with four or more points if the line itself has them.
            val defaultWords = listOf(WordInfo(points.toList(), this.text))
            if (this.words.isEmpty()) {
                return defaultWords
            }
            // One malformed word replaces the whole list with the fallback rather than filtering
            // only the bad entry.
            if (words.any { WordInfo.isEmpty(it) }) {
                return defaultWords
            }
            return words
        }
    }

    /**
     * 文本字符位置属性信息，
     * 1. points 为至少包含4个点元素的列表，顺序为左上、右上、右下、左下
     * 2. word 为当前区域内对应识别文字内容
     */
    data class WordInfo(val points: List<Point>, val word: String) : Serializable {
        companion object {
            /**
             * 判断单词元素信息是否为空
             */
            @JvmStatic
            fun isEmpty(info: WordInfo?): Boolean {
                if (info == null) return true
                if (info.points.size < CORNER_POINT_SIZE) return true
                return false
            }
        }

        /**
         * Builds new Point objects because Android Point fields are mutable, so changing the
         * copy's points leaves this word's points unchanged.
         */
        fun copy(): WordInfo {
            val newPoints = mutableListOf<Point>()
            for (point in points) {
                newPoints.add(
                    Point(point.x, point.y)
                )
            }
            return WordInfo(newPoints, word)
        }

        /**
         * Like LineInfo.writeReplace: the serialized copy keeps the word text and swaps only the
         * points.
         */
        private fun writeReplace(): Any = copy(points = points.map(::SerialPoint))

        /**
         * 获取当前单词中心点位置
         */
        fun getCenter(): Point {
            return RectUtils.averagePoint(points)
        }

        /**
         *  倍数缩放当前坐标
         */
        fun scale(widthScale: Float, heightScale: Float): WordInfo {
            val newArray: MutableList<Point> = ArrayList()
            for (point: Point in points) {
                newArray.add(
                    Point((point.x * widthScale).toInt(), (point.y * heightScale).toInt())
                )
            }
            return WordInfo(newArray, word)
        }
    }

    /**
     * 文本里关键信息对应结构体
     */
    data class NluInfo(
        val points: List<Point>,
        var text: String,
        val words: List<WordInfo>,
        val textType: String = "",
        // 起始行序号
        val startLineIndex: Int = 0,
        // 当前关键信息在起始行中的起始位置
        val startWordIndex: Int = 0,
        // 当前关键信息在结束行中的结束位置
        val endWordIndex: Int = 0,
        // 结束行序号，默认-1
        val endLineIndex: Int = -1,
        // 按行拆分的坐标点分组
        val segmentedPointsGroup: List<List<Point>> = ArrayList()
    ) : Serializable {
        /**
         * Both the entry's own points and every per-line group of points are swapped, so all
         * nested Points are written as SerialPoint.
         */
        private fun writeReplace(): Any = copy(points = points.map(::SerialPoint),
            segmentedPointsGroup = segmentedPointsGroup.map { it.map(::SerialPoint) })
    }
}

/**
 * Point is not Serializable: the points of a line, word or key information are written as this
 * subclass, which keeps the coordinates in its own field and is read back as a plain Point.
 */
private class SerialPoint(point: Point) : Point(point), Serializable {
    /**
     * Point's own x and y are not written because Point is not Serializable, so the coordinates
     * are copied into this field at construction.
     */
    private val coordinates = intArrayOf(x, y)

    /**
     * Returns a plain Point after deserialization, so readers never see SerialPoint.
     */
    private fun readResolve(): Any = Point(coordinates[0], coordinates[1])
}
