/*
 * Turns OCR text results into lists of quads tagged selected or unselected, for drawing a text
 * selection. convertLines marks every line unselected, convertSelection splits lines around a
 * start and an end word position, and convertNluInfo wraps NLU entity quads. convertSelection
 * checks word indexes with isWordRangeValid when the selection is on one line and inline
 * otherwise, and any bad index yields an empty result.
 */
package ocr.selection

import android.graphics.Point
import app.log.Logger
import app.ocr.select.TextSelectRectInfo
import app.ocr.select.TextSelectRectInfo.SelectRectInfo
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.common.bean.ocr.OcrTextResult.LineInfo
import com.huawei.common.bean.ocr.OcrTextResult.NluInfo

// In SelectRectInfo, type 1 marks a selected area and 0 an unselected one.
class TextSelectUtil {
    companion object {
        private const val TAG = "TextSelectUtil"

        @JvmStatic
        fun convertLines(result: OcrTextResult?): TextSelectRectInfo {
            // The null check after isEmpty lets Kotlin treat result as non-null inside the block.
            if (!OcrTextResult.isEmpty(result) && result != null) {
                val texts: MutableList<SelectRectInfo> = ArrayList<SelectRectInfo>()
                for (i in result.lines.indices) {
                    val rect = result.lines[i].points
                    // Each line keeps its full point list and is tagged unselected.
                    texts.add(SelectRectInfo(rect, result.lines[i].text, 0))
                }
                return TextSelectRectInfo(texts)
            }
            Logger.error(TAG, "convertTextInfoWithOneLine textInfo is empty")
            return TextSelectRectInfo(emptyList())
        }

        fun convertSelection(
            result: OcrTextResult?, startLineIndex: Int, startWordIndex: Int, endLineIndex: Int, endWordIndex: Int
        ): TextSelectRectInfo {
            if (OcrTextResult.isEmpty(result)) {
                Logger.error(TAG, "convertTextInfoWithSelectEdge textInfo is empty")
                return TextSelectRectInfo(emptyList())
            }
            // Gives Kotlin a non-null result for the loop below.
            if (result == null) {
                return TextSelectRectInfo(emptyList())
            }
            val texts: MutableList<SelectRectInfo> = ArrayList<SelectRectInfo>()
            for (lineIndex in result.lines.indices) {
                val lineInfo: LineInfo = result.lines[lineIndex]
                // Only the first four points of a line are copied, so each line must have at least
                // four.
                if ((lineIndex < startLineIndex) || (lineIndex > endLineIndex)) {
                    val rect: List<Point> = listOf<Point>(
                        lineInfo.points.get(0),
                        lineInfo.points.get(1),
                        lineInfo.points.get(2),
                        lineInfo.points.get(3)
                    )
                    texts.add(SelectRectInfo(rect, lineInfo.text, 0))
                } else if ((lineIndex >= startLineIndex + 1) && (lineIndex < endLineIndex)) {
                    val rect = listOf<Point>(
                        lineInfo.points.get(0),
                        lineInfo.points.get(1),
                        lineInfo.points.get(2),
                        lineInfo.points.get(3)
                    )
                    texts.add(SelectRectInfo(rect, lineInfo.text, 1))
                } else if ((lineIndex == startLineIndex) && (startLineIndex == endLineIndex)) {
                    // A bad index returns an empty result and discards the quads already built for
                    // earlier lines.
                    if (!isWordRangeValid(lineInfo, startWordIndex, endWordIndex)) {
                        val wordsSize: Int = lineInfo.words.size
                        Logger.error(TAG, "words index error $wordsSize, $startWordIndex, $endWordIndex")
                        return TextSelectRectInfo(ArrayList())
                    }
      
                    var rect1 = listOf<Point>(
                        lineInfo.points.get(0),
                        lineInfo.words.get(startWordIndex).points.get(0),
                        lineInfo.words.get(startWordIndex).points.get(3),
                        lineInfo.points.get(3)
                    )
                    texts.add(SelectRectInfo(rect1, lineInfo.text, 0))
   
                    val rect2 = listOf<Point>(
                        lineInfo.words.get(startWordIndex).points.get(0),
                        lineInfo.words.get(endWordIndex).points.get(1),
                        lineInfo.words.get(endWordIndex).points.get(2),
                        lineInfo.words.get(startWordIndex).points.get(3)
                    )
                    texts.add(SelectRectInfo(rect2, lineInfo.text, 1))

                    rect1 = listOf<Point>(
                        lineInfo.words.get(endWordIndex).points.get(1),
                        lineInfo.points.get(1),
                        lineInfo.points.get(2),
                        lineInfo.words.get(endWordIndex).points.get(2)
                    )
                    texts.add(SelectRectInfo(rect1, lineInfo.text, 0))
                } else if (lineIndex == startLineIndex) {
                    // Only the start index is checked here, since endWordIndex belongs to another
                    // line.
                    if (lineInfo.words.size <= startWordIndex || startWordIndex < 0) {
                        Logger.error(TAG, "startWordIndex error ${lineInfo.words.size}, $startWordIndex")
                        return TextSelectRectInfo(ArrayList())
                    }

                    var rect1 = listOf<Point>(
                        lineInfo.points.get(0),
                        lineInfo.words.get(startWordIndex).points.get(0),
                        lineInfo.words.get(startWordIndex).points.get(3),
                        lineInfo.points.get(3)
                    )
                    texts.add(SelectRectInfo(rect1, lineInfo.text, 0))

                    val rect2 = listOf<Point>(
                        lineInfo.words.get(startWordIndex).points.get(0),
                        lineInfo.points.get(1),
                        lineInfo.points.get(2),
                        lineInfo.words.get(startWordIndex).points.get(3)
                    )
                    texts.add(SelectRectInfo(rect2, lineInfo.text, 1))
                } else {
                    if (lineInfo.words.size <= endWordIndex || endWordIndex < 0) {
                        Logger.error(TAG, "endWordIndex error ${lineInfo.words.size}, $endWordIndex")
                        return TextSelectRectInfo(ArrayList())
                    }

                    var rect1 = listOf<Point>(
                        lineInfo.points.get(0),
                        lineInfo.words.get(endWordIndex).points.get(1),
                        lineInfo.words.get(endWordIndex).points.get(2),
                        lineInfo.points.get(3)
                    )
                    texts.add(SelectRectInfo(rect1, lineInfo.text, 1))

                    val rect2 = listOf<Point>(
                        lineInfo.words.get(endWordIndex).points.get(1),
                        lineInfo.points.get(1),
                        lineInfo.points.get(2),
                        lineInfo.words.get(endWordIndex).points.get(2)
                    )
                    texts.add(SelectRectInfo(rect2, lineInfo.text, 0))
                }
            }
            return TextSelectRectInfo(texts)
        }

        /**
         * Null or empty input gives an empty list, and each entry keeps its own points and text,
         * tagged unselected with the extra flag set to true.
         */
        fun convertNluInfo(nluInfo: List<NluInfo>?): TextSelectRectInfo {
            val texts: MutableList<SelectRectInfo> = ArrayList<SelectRectInfo>()
            if ((nluInfo == null) || nluInfo.isEmpty()) {
                return TextSelectRectInfo(texts)
            }
            for (info in nluInfo) {
                texts.add(SelectRectInfo(info.points, info.text, 0, true))
            }
            return TextSelectRectInfo(texts)
        }

        /**
         * Both indexes must lie in 0 until words.size, and start must not exceed end. Example:
         * with 5 words, (1, 4) passes while (3, 2) and (0, 5) fail.
         */
        fun isWordRangeValid(lineInfo: LineInfo, startWordIndex: Int, endWordIndex: Int): Boolean {
            val length: Int = lineInfo.words.size
            return ((startWordIndex >= 0) && (startWordIndex < length) && (endWordIndex >= 0) && (endWordIndex < length) && (startWordIndex <= endWordIndex))
        }
    }
}
