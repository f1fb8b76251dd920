/*
 * Holds OCR output as lines and words, each located by a list of corner points, and offers static
 * helpers that check validity, join text, and rescale or offset coordinates. Validity is the rule
 * shared by everything: a word needs at least four points, and a line needs at least four points
 * and no invalid word. isEmpty, getAllText and isInScreen all build on that rule. Scaling and
 * translation build new LineInfo and WordInfo objects rather than changing existing ones. On
 * serialization, each Point is swapped for SerialPoint, and a plain Point comes back when the
 * object is read.
 */
package com.huawei.maskselectmodule.bean

import android.graphics.Point
import com.huawei.maskselectmodule.util.RectUtils
import com.huawei.scanner.basicmodule.util.basic.isEquals
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * 此data保存OCR识别结果数据
 */
data class OcrTextResult(val lines: List<LineInfo>) : Serializable {

    /**
     * Ocr识别到的行信息
     */
    data class LineInfo(
        val points: List<Point>, // 识别到的行所在区域的四边形顶点
        var text: String, // 识别到的行文字
        val words: List<WordInfo>, // 识别到该行的单词
        val groupId: Int, // 分组ID
        var prefixId: String?
    ) : Serializable {
        fun getCenterPoint(): Point {
            return RectUtils.getCenterPoint(points)
        }

        /**
         * 如果没有words或其中有无效的word，则将整行文本当一个词
         */
        fun getWordsOrLine(): List<WordInfo> {
            // The one-word fallback copies the line's points and carries the whole line text. It
            // is built on every call, before the checks run. When all words are valid, the
            // original words list is returned itself.
            val words = listOf(WordInfo(points.toList(), text))
            if (this.words.isEmpty()) {
                return words
            }
            for (word: WordInfo in this.words) {
                if (WordInfo.isInvalid(word)) {
                    return words
                }
            }
            return this.words
        }

        /**
         * Java serialization calls this and writes the copy instead. Text, words, groupId and
         * prefixId stay the same, and each point becomes a SerialPoint so the list can be written.
         * The words are handled by WordInfo's own writeReplace.
         */
        private fun writeReplace(): Any = copy(points = points.map(::SerialPoint))

        companion object LineInfoHelper {
            @JvmStatic
            fun isInvalid(line: LineInfo?): Boolean {
                if (line == null) {
                    return true
                }
                // Only a count below four fails here. A line with five points passes, but
                // isInScreen later skips it.
                if (line.points.size < CORNER_POINT_SIZE) {
                    return true
                }
                for (word: WordInfo in line.words) {
                    if (WordInfo.isInvalid(word)) {
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * Ocr识别到的单词信息
     */
    data class WordInfo(
        val points: List<Point>, //  识别到的word所在区域的四边形顶点
        val word: String // 识别到的单词
    ) : Serializable {
        fun getCenterPoint(): Point {
            return RectUtils.getCenterPoint(points)
        }

        /**
         * Does the same as LineInfo.writeReplace, so word points are also written as SerialPoint.
         */
        private fun writeReplace(): Any = copy(points = points.map(::SerialPoint))

        companion object WordInfoHelper {
            @JvmStatic
            fun isInvalid(word: WordInfo?): Boolean {
                // A null word, or one with fewer than four corner points, counts as invalid.
                return word == null || word.points.size < CORNER_POINT_SIZE
            }
        }
    }

    companion object {
        private const val CORNER_POINT_SIZE = 4
        private const val TAG = "OcrTextResult"

        /**
         * 获取OCr识别结果的所有文本内容（所有行）
         */
        @JvmStatic
        fun getAllText(result: OcrTextResult?): String {
            // A single invalid line makes the whole result empty, so this returns "" even when
            // other lines hold text.
            if (isEmpty(result)) {
                return ""
            }
            var lines: List<LineInfo> = emptyList()
            // isEmpty has no contract, so the compiler still needs this null check before it reads
            // result.lines.
            if (result != null) {
                lines = result.lines
            }
            // Texts are joined with no separator, so lines "ab" and "cd" give "abcd".
            // joinLineTexts is the variant that may insert spaces.
            return lines.joinToString(separator = "") { it.text }
        }

        /**
         * 获取OCR识别结果所有文本内容，按行分组
         */
        @JvmStatic
        fun getTextGroupByLine(result: OcrTextResult?): List<String> {
            // On empty input this returns a one-element list holding "", not an empty list, so
            // callers always get at least one entry.
            if (isEmpty(result)) return listOf("")
            return result?.lines?.map { it.text } ?: listOf("")
        }

        /**
         * 判断OCR对象是否为空。ocr对象为null或空，或有任一无效行，则判定为空
         */
        @JvmStatic
        fun isEmpty(result: OcrTextResult?): Boolean {
            // Compare with isAllEmpty. For lines with four and three points, isEmpty is true
            // because one line is invalid, while isAllEmpty is false because one line is valid.
            if (result == null || result.lines.isEmpty() ) {
                return true
            }
            for (line: LineInfo in result.lines) {
                if (LineInfo.isInvalid(line)) {
                    return true
                }
            }
            return false
        }

        /**
         * 判断OCR结果所有行是否全为空
         */
        @JvmStatic
        fun isAllEmpty(result: OcrTextResult?): Boolean {
            if (result == null || result.lines.isEmpty()) {
                return true
            }
            for (line: LineInfo in result.lines) {
                // Returns at the first valid line. The result is true only when every line is
                // invalid.
                if (!LineInfo.isInvalid(line)) {
                    return false
                }
            }
            return true
        }

        /**
         * 根据文本坐标判断在不在屏幕中
         */
        @JvmStatic
        fun isInScreen(
            result: OcrTextResult?,
            originWidth: Int,
            originHeight: Int,
            targetWidth: Int,
            targetHeight: Int
        ): Boolean {
            // The null check after isEmpty lets the compiler smart-cast result to non-null.
            if (isEmpty(result) || result == null) {
                return false
            }
            // 将OcrResult中图片识别尺寸坐标转为屏幕绘制尺寸坐标
            val scaledOcrResult = scaleOcrResult(result, originWidth, originHeight, targetWidth, targetHeight)
            if (isEmpty(scaledOcrResult)) {
                return false
            }
            for (line: LineInfo in scaledOcrResult.lines) {
                val points = line.points
                // Only exact quadrilaterals are tested. Lines with more than four points are
                // skipped without failing the whole check.
                if (points.size != CORNER_POINT_SIZE) {
                    continue
                }
                // One corner of one line inside the target is enough. The ranges are closed, so
                // for a 1080x1920 target the point (1080, 0) counts as on screen.
                for (point: Point in points) {
                    if (point.x in 0..targetWidth) {
                        if (point.y in 0..targetHeight) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * 对于Ocr识别结果，如果图片经过缩放，那么坐标也要对应调整
         *
         * @param originResult OCRresult of origin pic
         * @param originWidth origin bitmap width
         * @param originHeight origin bitmap height
         * @param targetWidth target bitmap for compared
         * @param targetHeight target bitmap for compared
         * @return OCRresult of target bitmap
         */
        @JvmStatic
        fun scaleOcrResult(originResult: OcrTextResult, originWidth: Int, originHeight: Int,
            targetWidth: Int, targetHeight: Int): OcrTextResult {
            // Lines and words are mapped one to one, so counts and order are kept. Only the points
            // change.
            val newLines = originResult.lines.map { line ->
                val newLinePoints = scalePoints(line.points, originWidth, originHeight, targetWidth, targetHeight)
                val newWords = line.words.map { word ->
                    val newWordPoints = scalePoints(word.points, originWidth, originHeight, targetWidth, targetHeight)
                    WordInfo(newWordPoints, word.word)
                }
                LineInfo(newLinePoints, line.text, newWords, line.groupId, line.prefixId)
            }
            return OcrTextResult(newLines)
        }

        private fun scalePoints(
            points: List<Point>,
            originWidth: Int,
            originHeight: Int,
            targetWidth: Int,
            targetHeight: Int
        ): List<Point> {
            var newPoints: List<Point> = emptyList()

            // Converting to Float makes this a floating-point division, so 1080/2160 gives 0.5
            // instead of 0.
            val widthScale = targetWidth.toFloat() / originWidth
            val heightScale = targetHeight.toFloat() / originHeight
            // 宽度缩放比为正时取两者中较大的缩放比，否则取较小的
            val scaleFactor = if (widthScale > 0) {
                if (widthScale > heightScale) {
                    widthScale
                } else {
                    heightScale
                }
            } else {
                if (widthScale < heightScale) {
                    widthScale
                } else {
                    heightScale
                }
            }

            for (point: Point in points) {
                // toInt truncates toward zero, so 80.9 becomes 80. translatePoints rounds instead.
                val newPoint = Point((point.x * scaleFactor).toInt(),
                    (point.y * scaleFactor).toInt())
                // Each addition builds a new list, and point order is kept.
                newPoints = newPoints + newPoint
            }
            return newPoints
        }

        /**
         * 对于Ocr识别结果，如果图片经过offset，那么坐标也要对应调整
         */
        @JvmStatic
        fun translateOcrResult(originResult: OcrTextResult, offsetX: Int, offsetY: Int, scale: Double): OcrTextResult {
            // An identity transform returns the same instance, not a copy.
            if (offsetX == 0 && offsetY == 0 && isEquals(scale, 1.0)) {
                return originResult
            }
            val newLines = mutableListOf<LineInfo>()
            for (line: LineInfo in originResult.lines) {
                val newLinePoints = translatePoints(line.points, offsetX, offsetY, scale)
                val newWords = mutableListOf<WordInfo>()
                for (word: WordInfo in line.words) {
                    val newWordPoints = translatePoints(word.points, offsetX, offsetY, scale)
                    newWords.add(WordInfo(newWordPoints, word.word))
                }
                newLines.add(LineInfo(newLinePoints, line.text, newWords, line.groupId, line.prefixId))
            }
            return OcrTextResult(newLines)
        }

        private fun translatePoints(points: List<Point>, offsetX: Int, offsetY: Int, scale: Double): List<Point> {
            val newPoints = mutableListOf<Point>()
            for (point: Point in points) {
                // Scale is applied first, then the offset, then rounding. With scale 1.5 and
                // offset (5,-3), the point (10,20) becomes (20,27).
                newPoints.add(Point((point.x * scale + offsetX).roundToInt(),
                    (point.y * scale + offsetY).roundToInt()))
            }
            return newPoints
        }

        /**
         * 拼接OCR行的文本，相邻行之间按需加空格
         */
        fun joinLineTexts(allLines: List<LineInfo>): String {
            // A single space goes between neighbouring lines only when RectUtils.needsSpace allows
            // it. Nothing follows the last line, and an empty list gives "".
            val sb = StringBuilder()
            val lineSize = allLines.size
            for (lineIndex: Int in 0 until lineSize) {
                val line = allLines[lineIndex]
                sb.append(line.text)
                if (lineIndex < lineSize - 1) {
                    val next = allLines[lineIndex + 1]
                    if (RectUtils.needsSpace(line.text, next.text)) {
                        sb.append(" ")
                    }
                }
            }
            return sb.toString()
        }
    }
}

/**
 * Point is not Serializable: the points of a line or word are written as this subclass, which
 * keeps the coordinates in its own field and is read back as a plain Point.
 */
private class SerialPoint(point: Point) : Point(point), Serializable {
    /**
     * Java serialization does not write the fields of a non-Serializable superclass such as Point.
     * So x and y are copied into this field, which is written.
     */
    private val coordinates = intArrayOf(x, y)

    /**
     * Runs after reading. It replaces the deserialized object with an ordinary Point built from
     * the stored coordinates, so readers never see SerialPoint.
     */
    private fun readResolve(): Any = Point(coordinates[0], coordinates[1])
}
