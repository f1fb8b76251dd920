/*
 * Hit-tests a two-ended text selection over OCR lines and words, comparing positions as (line,
 * word) pairs after ordering the ends. updateSelectionByTouch orders the ends, builds a touch zone
 * around each end's word corners, and sets the flag of the end the touch grabbed, or clears both
 * flags. Ends must index existing lines and words.
 */
package app.textselect

import android.graphics.Path
import android.graphics.PointF
import app.geometry.distance
import app.geometry.isPointInPath
import app.geometry.linePathWithWidth
import app.geometry.pointAlongLine
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * True when the position lies in the inclusive range between the ordered ends. Example with ends
 * (1,3) and (3,2): (2,0) is on a middle line and hits, (1,5) hits, (1,2) misses.
 */
fun UserSelectionInfo.isEndPointOnSelection(endPointPositionInfo: TextPosition): Boolean {
    val lowEndPoint = getEarlierEndPoint()
    val highEndPoint = getLaterEndPoint()

    if (lowEndPoint.line == highEndPoint.line && lowEndPoint.word == highEndPoint.word) {
        return lowEndPoint.line == endPointPositionInfo.line &&
            lowEndPoint.word == endPointPositionInfo.word
    }
    if (lowEndPoint.line == highEndPoint.line && lowEndPoint.line == endPointPositionInfo.line) {
        if (lowEndPoint.word <= endPointPositionInfo.word &&
            endPointPositionInfo.word <= highEndPoint.word
        ) {
            return true
        }
    }
    // On a multi-line range, the first line counts from the low word on, the last line up to the
    // high word, and lines strictly between count whole.
    if (lowEndPoint.line != highEndPoint.line) {
        if (endPointPositionInfo.line == lowEndPoint.line &&
            endPointPositionInfo.word >= lowEndPoint.word
        ) {
            return true
        }
        if (endPointPositionInfo.line == highEndPoint.line &&
            endPointPositionInfo.word <= highEndPoint.word
        ) {
            return true
        }
        if (endPointPositionInfo.line > lowEndPoint.line &&
            endPointPositionInfo.line < highEndPoint.line
        ) {
            return true
        }
    }
    return false
}

/**
 * Built as a new position, so changing it leaves the selection unchanged.
 */
fun UserSelectionInfo.getEarlierEndPoint(): TextPosition =
    getSelectedItems().let { TextPosition(it[0].line, it[0].word) }

fun UserSelectionInfo.getLaterEndPoint(): TextPosition =
    getSelectedItems().let { TextPosition(it[1].line, it[1].word) }

/**
 * Corners 0 and 3 of end 1's word. These are the indices the drawer joins for the start handle
 * line.
 */
private fun getEndPoint1Anchors(
    selectionInfo: UserSelectionInfo,
    textLineInfo: List<OcrTextResult.LineInfo>
): List<PointF> {
    val lineInfo = selectionInfo.copyEndPoint1()
    val anchorWord = textLineInfo[lineInfo.line].words[lineInfo.word]
    return listOf(
        PointF(anchorWord.points[0].x.toFloat(), anchorWord.points[0].y.toFloat()),
        PointF(anchorWord.points[3].x.toFloat(), anchorWord.points[3].y.toFloat())
    )
}

/**
 * Corners 2 and 1 of end 2's word. The order matters because createAnchorPath starts from the
 * first point.
 */
private fun getEndPoint2Anchors(
    selectionInfo: UserSelectionInfo,
    textLineInfo: List<OcrTextResult.LineInfo>
): List<PointF> {
    val lineInfo = selectionInfo.copyEndPoint2()
    val anchorWord = textLineInfo[lineInfo.line].words[lineInfo.word]
    return listOf(
        PointF(anchorWord.points[2].x.toFloat(), anchorWord.points[2].y.toFloat()),
        PointF(anchorWord.points[1].x.toFloat(), anchorWord.points[1].y.toFloat())
    )
}

/**
 * Starts at what pointAlongLine gives from anchor 0 toward anchor 1 at 9.5 dp in pixels, then
 * hands that point and anchor 1 to linePathWithWidth with width 200.
 */
fun createAnchorPath(anchorPoints: List<PointF>): Path {
    val globalUnit = BaseAppUtil.dpToPixel(9.5f)
    return PointF(anchorPoints[0].x, anchorPoints[0].y).pointAlongLine(
            PointF(anchorPoints[1].x, anchorPoints[1].y),
            globalUnit.toFloat()
        ).linePathWithWidth(
        PointF(anchorPoints[1].x, anchorPoints[1].y),
        200.0F
    )
}

/**
 * True when either end of the other selection falls in this selection's range.
 */
fun UserSelectionInfo.isAnyEndPointOnSelection(userSelectionInfo: UserSelectionInfo): Boolean =
    isEndPointOnSelection(userSelectionInfo.copyEndPoint1()) ||
        isEndPointOnSelection(userSelectionInfo.copyEndPoint2())

fun UserSelectionInfo.updateSelectionByTouch(
    textLineInfo: List<OcrTextResult.LineInfo>,
    touchPoint: PointF
) {
    // Ordering first puts end 1 on the earlier word, so its zone sits at the selection start.
    orderEndPoints()
    val point1TrianglePath =
        createAnchorPath(getEndPoint1Anchors(this, textLineInfo))
    val point2TrianglePath =
        createAnchorPath(getEndPoint2Anchors(this, textLineInfo))
    val isTouchPoint1 = touchPoint.isPointInPath(point1TrianglePath)
    val isTouchPoint2 = touchPoint.isPointInPath(point2TrianglePath)
    when {
        // When both zones are hit, the end whose center is nearer the touch wins, and a tie goes
        // to end 2.
        isTouchPoint1 && isTouchPoint2 -> {
            val pointSPositionInfo = copyEndPoint1()
            val pointEPositionInfo = copyEndPoint2()
            val hittingDistanceS =
                pointSPositionInfo.startCenter(textLineInfo).distance(touchPoint)
            val hittingDistanceE =
                pointEPositionInfo.endCenter(textLineInfo).distance(touchPoint)

            if (hittingDistanceS < hittingDistanceE) {
                selectWithPoint1()
            } else {
                selectWithPoint2()
            }
        }
        isTouchPoint1 -> selectWithPoint1()
        isTouchPoint2 -> selectWithPoint2()
        else -> clearSelecting()
    }
}
