/*
 * Holds a selection's two ends as mutable (line, word) positions, plus one flag per end marking
 * which end is being dragged. The position fields never change reference: updatePositions,
 * orderEndPoints and moveSelectingEndPoint edit them in place, and copy() shares them. The select
 * methods leave at most one flag set.
 */
package app.textselect

import app.log.Logger
import app.selection.state.SelectionInfo
import kotlin.math.abs

data class UserSelectionInfo(
    val endPoint1SelectionInfo: TextPosition,
    val endPoint2SelectionInfo: TextPosition,
    var isUsingEndPoint1Select: Boolean,
    var isUsingEndPoint2Select: Boolean
) : SelectionInfo {
    companion object {
        fun createEmpty(): UserSelectionInfo =
            UserSelectionInfo(TextPosition(-1, -1), TextPosition(-1, -1), false, false)
    }

    override fun getTag(): String = "UserSelectionInfo"

    override fun isValid(): Boolean =
        endPoint1SelectionInfo.isValid() && endPoint2SelectionInfo.isValid()

    fun copyEndPoint1(): TextPosition =
        TextPosition(endPoint1SelectionInfo.line, endPoint1SelectionInfo.word)

    fun copyEndPoint2(): TextPosition =
        TextPosition(endPoint2SelectionInfo.line, endPoint2SelectionInfo.word)

    fun getSelectedLength(): Int =
        abs(endPoint2SelectionInfo.line - endPoint1SelectionInfo.line) + 1

    /**
     * When both ends are equal, end 2 comes first.
     */
    fun getSelectedItems(): List<TextPosition> =
        if (endPoint1SelectionInfo.line < endPoint2SelectionInfo.line ||
            endPoint1SelectionInfo.line == endPoint2SelectionInfo.line &&
            endPoint1SelectionInfo.word < endPoint2SelectionInfo.word
        ) {
            listOf(endPoint1SelectionInfo, endPoint2SelectionInfo)
        } else {
            listOf(endPoint2SelectionInfo, endPoint1SelectionInfo)
        }

    fun isSelecting(): Boolean =
        isUsingEndPoint1Select || isUsingEndPoint2Select

    fun clearSelecting() {
        Logger.debug("UserSelectionInfo", "not selecting")
        isUsingEndPoint1Select = false
        isUsingEndPoint2Select = false
    }

    fun selectWithPoint1() {
        Logger.debug("UserSelectionInfo", "selecting using point1")
        isUsingEndPoint1Select = true
        isUsingEndPoint2Select = false
    }

    fun selectWithPoint2() {
        Logger.debug("UserSelectionInfo", "selecting using point2")
        isUsingEndPoint1Select = false
        isUsingEndPoint2Select = true
    }

    fun updatePositions(point1PositionInfo: TextPosition, point2PositionInfo: TextPosition) {
        endPoint1SelectionInfo.updatePosition(point1PositionInfo.line, point1PositionInfo.word)
        endPoint2SelectionInfo.updatePosition(point2PositionInfo.line, point2PositionInfo.word)
    }

    fun orderEndPoints() {
        // Values are read out before any write, because the swap overwrites end 1 before end 2
        // takes its old values.
        val (tmpp1Line, tmpP1Word) = endPoint1SelectionInfo
        val (tmpP2Line, tmpP2Word) = endPoint2SelectionInfo
        // Equal ends also swap, which changes nothing. The flags are not swapped, so they still
        // name field 1 or 2.
        if (endPoint1SelectionInfo.line > endPoint2SelectionInfo.line ||
            endPoint1SelectionInfo.line == endPoint2SelectionInfo.line &&
            endPoint1SelectionInfo.word >= endPoint2SelectionInfo.word
        ) {
            endPoint1SelectionInfo.line = tmpP2Line
            endPoint1SelectionInfo.word = tmpP2Word
            endPoint2SelectionInfo.line = tmpp1Line
            endPoint2SelectionInfo.word = tmpP1Word
        }
    }

    /**
     * With both flags set, or neither, no end moves.
     */
    fun moveSelectingEndPoint(selectLine: Int, selectWord: Int) {
        if (isUsingEndPoint2Select && !isUsingEndPoint1Select) {
            endPoint2SelectionInfo.updatePosition(selectLine, selectWord)
        } else if (!isUsingEndPoint2Select && isUsingEndPoint1Select) {
            endPoint1SelectionInfo.updatePosition(selectLine, selectWord)
        }
    }
}
