package app.textselect

import android.graphics.Point
import android.graphics.PointF
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import app.geometry.midpoint
import app.geometry.pointAlongLine

/*
 * Extension functions for word-level line information calculations.
 */

/**
 * Get the number of words between two positions (cursor distance).
 * Ensures the parameters are ordered correctly (start before end).
 */
fun TextPosition.countWordsBetween(
    lines: List<OcrTextResult.LineInfo>,
    endPointPositionInfo: TextPosition
): Int {
    // Ensure start is first, swap if necessary
    var startWordPositionInfo = this
    var swapEndPointPositionInfo = endPointPositionInfo
    // The ends are swapped when the end precedes the start or equals it, so the result is never
    // negative.
    if (endPointPositionInfo.line <= startWordPositionInfo.line &&
        (endPointPositionInfo.line < startWordPositionInfo.line ||
            endPointPositionInfo.word <= startWordPositionInfo.word)
    ) {
        // also assigns the old start to the end before its receiver, the old end, becomes the new
        // start.
        startWordPositionInfo = endPointPositionInfo.also {
            swapEndPointPositionInfo = startWordPositionInfo
        }
    }

    // If the line indices are the same, the result is simply the difference in word indices
    if (startWordPositionInfo.line == swapEndPointPositionInfo.line) {
        return (swapEndPointPositionInfo.word - startWordPositionInfo.word)
    }

    var countWords = 0
    // There are no bounds checks: an index outside lines or words throws.
    for (line in startWordPositionInfo.line..swapEndPointPositionInfo.line) {
        countWords += when (line) {
            // The start line counts the words after the start word, and the end line counts the
            // words before the end word. For example, line sizes [5,3,4], start (0,1) and end
            // (2,2) give 3+3+2 = 8, while (0,1) to (0,3) gives 2.
            startWordPositionInfo.line -> lines[line].words.size - startWordPositionInfo.word - 1
            swapEndPointPositionInfo.line -> swapEndPointPositionInfo.word
            else -> lines[line].words.size
        }
    }
    return countWords
}

/**
 * Get the start handle position of the selected word.
 */
fun TextPosition.getStartHandlePosition(textLineInfo: List<OcrTextResult.LineInfo>): PointF {
    // 9.5 dp converted to pixels. The handle lies that far from points[0] toward points[3], so
    // each word needs at least four points.
    val offset = BaseAppUtil.dpToPixel(9.5f)
    val info = textLineInfo[line].words[word]
    return PointF(info.points[0].x.toFloat(), info.points[0].y.toFloat()).pointAlongLine(
        PointF(info.points[3].x.toFloat(), info.points[3].y.toFloat()),
        offset.toFloat()
    )
}

fun TextPosition.startCenter(textLineInfo: List<OcrTextResult.LineInfo>): PointF {
    val info = textLineInfo[line].words[word]
    return PointF(info.points[0].x.toFloat(), info.points[0].y.toFloat()).midpoint(
        PointF(info.points[3].x.toFloat(), info.points[3].y.toFloat())
    )
}

/**
 * Get the end handle position of the selected word.
 */
fun TextPosition.getEndHandlePosition(textLineInfo: List<OcrTextResult.LineInfo>): PointF {
    // Mirrors the start handle, measured from points[2] toward points[1].
    val offset = BaseAppUtil.dpToPixel(9.5f)
    val info = textLineInfo[line].words[word]
    return PointF(info.points[2].x.toFloat(), info.points[2].y.toFloat()).pointAlongLine(
        PointF(info.points[1].x.toFloat(), info.points[1].y.toFloat()),
        offset.toFloat()
    )
}

fun TextPosition.endCenter(textLineInfo: List<OcrTextResult.LineInfo>): PointF {
    val info = textLineInfo[line].words[word]
    return PointF(info.points[2].x.toFloat(), info.points[2].y.toFloat()).midpoint(
        PointF(info.points[1].x.toFloat(), info.points[1].y.toFloat())
    )
}

/**
 * Get the corner points of the word at this position, or null if the position is out of range.
 */
fun TextPosition.getWordPoints(lines: List<OcrTextResult.LineInfo>): List<Point>? {
    val size = lines.size
    // Out-of-range indices give null here, whereas the other extensions index directly and throw.
    if (line in 0 until size) {
        val wordCount = lines[line].words.size
        if (word in 0 until wordCount) {
            return lines[line].words[word].points
        }
    }
    return null
}
