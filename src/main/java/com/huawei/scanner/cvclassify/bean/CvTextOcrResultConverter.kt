/*
 * Converts OCR results in both directions between the app's OcrTextResult, a flat list of lines
 * with their words, and the vision kit's Text, a tree of blocks, lines and elements.
 * convertOcrResultToText puts every line into one TextBlock. convertTextToOcrResult flattens the
 * lines of all blocks into one list through convertLineResult. On that path isPointValid drops
 * words whose corner points are malformed, and printLineResult logs only counts, never text.
 */
package com.huawei.scanner.cvclassify.bean

import android.graphics.Point

import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.TextBlock
import com.huawei.hiai.vision.visionkit.text.TextElement
import com.huawei.hiai.vision.visionkit.text.TextLine

import app.log.Logger

import kotlin.jvm.JvmStatic

/**
 * OCR检测结果转换器
 */
object CvTextOcrResultConverter {
    private const val TAG = "CvTextOcrResultConverter"

    /**
     * Minimum number of corner points a line or word needs to pass isPointValid.
     */
    private const val CORNER_POINT_SIZE = 4

    /**
     * Logs only the line count and, per line, its text length and word count, so recognised text
     * never reaches the log.
     */
    private fun printLineResult(ocrResult: ArrayList<OcrTextResult.LineInfo>) {
        val printText = StringBuilder()
        printText.apply {
            append("line size: ${ocrResult.size}" + ",")
            append(System.lineSeparator())
            for (lineIndex in ocrResult.indices) {
                append(
                    "line$lineIndex, " +
                        "text size = ${ocrResult[lineIndex].text.length}, " +
                        "words size = ${ocrResult[lineIndex].words.size}"
                )
                append(System.lineSeparator())
            }
        }
        Logger.logInfo(TAG, "convertTextToOcrResult " + printText)
    }

    /**
     * Appends one LineInfo per TextLine to lineInfoList, keeping input order; callers share one
     * list across blocks so the result stays flat.
     */
    private fun convertLineResult(lineArray: List<TextLine>, lineInfoList: ArrayList<OcrTextResult.LineInfo>) {
        for (lineIndex in lineArray.indices) {
            val line: TextLine = lineArray[lineIndex]
            val linePoint: Array<Point> = line.cornerPoints
            // A line whose corners fail the check is only logged and is still converted below with
            // those corners.
            if (!isPointValid(linePoint)) {
                Logger.error(TAG, "line points invalid")
            }

            val lineText: String = line.value
            var lineWords: List<TextElement>? = line.elements
            // A non-null list here only means the line had elements; it may still end up empty
            // after filtering.
            val lineElementList: ArrayList<TextElement>? = if (lineWords == null) {
                null
            } else {
                ArrayList<TextElement>()
            }

            // 异常情况兼容处理:textElement对应的角点坐标非常规四边形
            if (lineWords != null && lineElementList != null) {
                for (elementIndex in lineWords.indices) {
                    val element = lineWords[elementIndex]
                    val point = element.cornerPoints
                    // For example, an element with corners (0,0),(9,0),(9,9),(0,9) fails and is
                    // dropped, while the rest of its line is kept.
                    val pointValidRet = isPointValid(point)
                    if (!pointValidRet) {
                        Logger.error(TAG, "convertLineResult, skipped a word in line $lineIndex")
                    }
                    if (pointValidRet) {
                        lineElementList.add(element)
                    }
                }
            }

            // An empty filtered list is turned into null, so a line whose words were all dropped
            // takes the same fallback as a line with no elements.
            lineWords = if (lineElementList == null || lineElementList.size == 0) {
                 null
            } else {
                lineElementList
            }

            val wordArray = ArrayList<OcrTextResult.WordInfo>()
            if (lineWords != null) {
                for (elementIndex in lineWords.indices) {
                    val element = lineWords[elementIndex]
                    val wordPoint: List<Point> = element.cornerPoints.asList()
                    val wordText: String = element.value

                    val wordInfo: OcrTextResult.WordInfo = OcrTextResult.WordInfo(wordPoint, wordText)
                    wordArray.add(wordInfo)
                }

                val lineInfo = OcrTextResult.LineInfo(
                    linePoint.asList(),
                    lineText,
                    wordArray,
                    line.clusterId,
                    line.prefixId
                )
                lineInfoList.add(lineInfo)
            } else {
                val wordInfo = OcrTextResult.WordInfo(linePoint.asList(), lineText)
                wordArray.add(wordInfo)

                // 当识别结果中不包含单字词信息时，使用整行字符信息构建一个词单元
                val lineInfo = OcrTextResult.LineInfo(
                    linePoint.asList(),
                    lineText,
                    wordArray,
                    line.clusterId,
                    line.prefixId
                )
                lineInfoList.add(lineInfo)
            }
        }
    }

    /**
     * 单字词角点信息 包含0点  认为异常
     */
    private fun isPointValid(points: Array<Point>): Boolean {
        // Fewer than four points is invalid. More than four is accepted, provided none of them is
        // the origin.
        if (points.size < CORNER_POINT_SIZE) {
            return false
        }
        for (point in points) {
            // Only an exact (0,0) point is rejected; a point like (0,5) on an axis passes.
            if (point.x == 0 && point.y == 0) {
                return false
            }
        }
        return true
    }

    /**
     * OCR检测结果转换
     *
     * @param ocrResult OCR检测结果
     * @return 装换后的OCR检测结果
     */
    @JvmStatic
    fun convertOcrResultToText(ocrResult: OcrTextResult?): Text {
        Logger.logInfo(TAG, "convertOcrResultToText enter")

        val text: Text = Text()

        // ocrResult为空时，返回一个空text
        if (ocrResult?.lines == null) {
            Logger.error(TAG, "convertOcrResultToText invalid ocrResult")
            return text
        }

        val textBlockArray = ArrayList<TextLine>()
        // Line texts are joined with no separator, so lines "ab" and "cd" give a block value of
        // "abcd".
        val lineValue = StringBuilder()
        for (lineIndex in ocrResult.lines.indices) {
            val lineInfo = ocrResult.lines[lineIndex]

            val textLine = TextLine()
            textLine.value = lineInfo.text
            textLine.cornerPoints = lineInfo.points.toTypedArray()

            val textElementList = ArrayList<TextElement>()
            for (elementIndex in lineInfo.words.indices) {
                val wordInfo = lineInfo.words[elementIndex]
                val textElement = TextElement()
                textElement.value = wordInfo.word
                textElement.cornerPoints = wordInfo.points.toTypedArray()

                textElementList.add(textElement)
            }
            textLine.elements = textElementList
            // groupId maps to clusterId here, and convertLineResult maps clusterId back, so a
            // round trip keeps the grouping.
            textLine.clusterId = lineInfo.groupId
            textLine.prefixId = lineInfo.prefixId

            textBlockArray.add(textLine)
            lineValue.append(textLine.value)
        }
        val textBlock = TextBlock()
        textBlock.value = lineValue.toString()
        textBlock.textLines = textBlockArray

        text.blocks = listOf(textBlock)

        return text
    }

    /**
     * Text结果转ocrResult
     *
     * @param textResult Text类型结果
     * @param isDebugVersion 是否调试版本
     * @return 转换后的OCR检测结果
     */
    @JvmStatic
    fun convertTextToOcrResult(textResult: Text?, isDebugVersion: Boolean): OcrTextResult {
        Logger.logInfo(TAG, "convertTextToOcrResult enter")

        // OcrTextResult为空时，返回一个空ocrResult
        if (textResult?.blocks == null) {
            Logger.error(TAG, "convertTextToOcrResult invalid textResult")
            return OcrTextResult(ArrayList<OcrTextResult.LineInfo>())
        }

        val lineInfoList = ArrayList<OcrTextResult.LineInfo>()

        for (textIndex in textResult.blocks.indices) {
            val textBlock = textResult.blocks[textIndex]

            val lineArray = textBlock.textLines
            // A block without lines is skipped; the lines of the other blocks are still collected.
            if (lineArray == null) {
                Logger.error(TAG, "convertTextToOcrResult textLines is null")
                continue
            }
            convertLineResult(lineArray, lineInfoList)
        }
        if (isDebugVersion) {
            printLineResult(lineInfoList)
        }
        return OcrTextResult(lineInfoList)
    }
}
