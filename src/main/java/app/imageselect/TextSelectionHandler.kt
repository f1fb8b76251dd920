/*
 * Lets the user start and adjust a text selection on the OCR result by touch. A long press or a
 * quick tap on a word begins a selection, dragging moves a selection endpoint, and lifting the
 * finger confirms it. hitTest dispatches each event to the down, move or up handler. These share
 * the down position, the down time and the isSelecting flag, while the current selection is
 * fetched each time through the info provider. Changes in progress go to the listener with
 * CancelAction and the final one with ConfirmAction, and handleUp always resets, so each gesture
 * starts clean.
 */
package app.imageselect

import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import app.log.Logger
import app.ocr.selection.OcrSelection
import app.selection.state.CancelAction
import app.selection.state.ConfirmAction
import app.selection.state.MoveState
import app.selection.state.ResetState
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.selection.state.SelectionState
import app.selection.state.Selector
import app.selection.state.TapState
import app.selection.state.isLongClickTriggered
import app.selection.state.isTouchPointMoved
import app.textselect.UserSelectionInfo
import app.textselect.countWordsBetween
import app.textselect.isAnyEndPointOnSelection
import app.textselect.isEndPointOnSelection
import app.textselect.updateSelectionByTouch
import app.touch.mapToMatrix
import com.huawei.android.os.VibratorEx
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.ixbeto.immersive.reporter.MaskDataTextReporter
import com.huawei.ixbeto.immersive.view.helper.TouchPointTextSelectionHelper
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

class TextSelectionHandler(maskStatus: OcrSelection) : Selector {

    private val selectionHelper = TouchPointTextSelectionHelper(maskStatus)
    /**
     * Falls back to an empty list when textResult is null.
     */
    private val lines: List<OcrTextResult.LineInfo> = maskStatus.textResult?.lines ?: emptyList()
    /**
     * Typed for UserSelectionInfo, yet setSelectionListener stores a function taking any
     * SelectionInfo and a nullable action, which Kotlin accepts because function parameters are
     * contravariant.
     */
    private var selectionCallback: ((UserSelectionInfo, SelectionAction) -> Unit)? = null
    private var infoProvider: ((String) -> SelectionInfo?)? = null
    private var downPoint = PointF(0f, 0f)
    private var downTime = System.currentTimeMillis()
    /**
     * True once this gesture has started or grabbed a selection; set by down, move or up and
     * cleared only by reset.
     */
    private var isSelecting: Boolean = false

    var enabled = true

    override fun isEnabled() = enabled

    override fun getSelectorTag(): String = "TextSelectionHandler"

    override fun getPriority(): Int = 2

    override fun hitTest(motionEvent: MotionEvent, matrix: Matrix): SelectionState {
        return when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                handleDown(motionEvent, matrix)
            }

            MotionEvent.ACTION_UP -> {
                handleUp(motionEvent, matrix)
            }

            MotionEvent.ACTION_MOVE -> {
                handleMove(motionEvent, matrix)
            }

            else -> MoveState
        }
    }

    private fun handleDown(motionEvent: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(getSelectorTag(), "enter down")
        downTime = System.currentTimeMillis()
        val point = motionEvent.mapToMatrix(matrix)
        downPoint.x = motionEvent.x
        downPoint.y = motionEvent.y
        // TapState when the touch puts the existing selection into selecting mode, ResetState
        // otherwise, including when no valid selection exists.
        return if (startSelectionAt(point)) TapState else ResetState
    }

    private fun handleMove(motionEvent: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(getSelectorTag(), "enter move")
        val point = motionEvent.mapToMatrix(matrix)
        val userSelectionInfo = infoProvider?.invoke("UserSelectionInfo") as? UserSelectionInfo
        // All three lookups run before branching: the word under the finger, the endpoint to drag
        // relative to the stored selection, and a fresh selection info at the touch point.
        val textInfoOnTouchedPosition =
            selectionHelper.findTouchedWord(point)
        val endPointInfo =
            selectionHelper.getTouchPointNeedSelectEndPointInfo(point, userSelectionInfo)
        val userSelectionInfoThisMove =
            selectionHelper.getUserSelectionInfo(point)

        // Not selecting yet: only a still press on text that has lasted long enough can begin a
        // selection.
        if (!isSelecting) {
            if (textInfoOnTouchedPosition == null || userSelectionInfoThisMove == null) {
                Logger.debug(
                    getSelectorTag(),
                    "touch not in text and is not selecting, " +
                        "lastSelectionInfo isValid: ${userSelectionInfo?.isValid()}",
                )
                return MoveState
            }
            if (isTouchPointMoved(motionEvent, downPoint)) {
                Logger.debug(getSelectorTag(), "isPointMoved and is not selecting")
                return MoveState
            }
            // Before the 200L threshold since downTime this returns ResetState and leaves
            // isSelecting false, so the next move event runs these checks again.
            if (!isLongClickTriggered(downTime, 200L)) return ResetState
            // A press landing on an endpoint of the current selection does not start a new
            // selection.
            if (userSelectionInfo != null &&
                userSelectionInfo.isAnyEndPointOnSelection(userSelectionInfoThisMove)
            ) {
                Logger.debug(
                    getSelectorTag(),
                    "selecting selected text, ignore",
                )
                return MoveState
            }
            vibrate()
            // Starting a selection sends the new info with CancelAction, not ConfirmAction;
            // confirmation waits for the up event.
            selectionCallback?.invoke(userSelectionInfoThisMove, CancelAction)
            isSelecting = true
            return TapState
        }

        if (userSelectionInfo == null) {
            Logger.debug(getSelectorTag(), "not in selecting mode, handler quite")
            return MoveState
        }
        // Without an endpoint under the finger, or before the finger has moved, the selection
        // stays as is and no callback fires.
        if (endPointInfo != null && isTouchPointMoved(motionEvent, downPoint)) {
            if (userSelectionInfo.isSelecting()) {
                Logger.logInfo(getSelectorTag(), "handleMoveEvent, isSelectingByEndPoint")
                userSelectionInfo.moveSelectingEndPoint(
                    endPointInfo.line,
                    endPointInfo.word,
                )
            } else {
                // Touching inside the current selection while no endpoint is grabbed changes
                // nothing and skips the callback.
                if (userSelectionInfo.isEndPointOnSelection(endPointInfo)) {
                    Logger.debug(
                        getSelectorTag(),
                        "selecting selected text, continue",
                    )
                    return TapState
                }
                Logger.logInfo(getSelectorTag(), "handleMoveEvent, not contains")
                // Picks the endpoint to drag by word distance: with the touch 5 words from
                // endpoint 1 and 3 from endpoint 2, length2 <= length1 chooses endpoint 2, and a
                // tie also goes to endpoint 2.
                val length1 = endPointInfo.countWordsBetween(
                    lines,
                    userSelectionInfo.copyEndPoint1(),
                )
                val length2 = endPointInfo.countWordsBetween(
                    lines,
                    userSelectionInfo.copyEndPoint2(),
                )
                if (length2 <= length1) {
                    userSelectionInfo.selectWithPoint2()
                } else {
                    userSelectionInfo.selectWithPoint1()
                }
                userSelectionInfo.moveSelectingEndPoint(
                    endPointInfo.line,
                    endPointInfo.word,
                )
            }
        } else {
            Logger.debug(getSelectorTag(), "current do not touch on word, continue")
            return TapState
        }
        // Each endpoint move reaches here and reports the changed selection with CancelAction.
        selectionCallback?.invoke(userSelectionInfo, CancelAction)
        return TapState
    }

    private fun handleUp(motionEvent: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(getSelectorTag(), "handle up")
        val point = motionEvent.mapToMatrix(matrix)
        val isPointMoved = isTouchPointMoved(motionEvent, downPoint)
        val satisfyLongClickTime = isLongClickTriggered(downTime, 200L)
        val textInfoOnTouchedPosition = selectionHelper.findTouchedWord(point)
        val userSelectionInfoThisTime =
            selectionHelper.getUserSelectionInfo(point)
        val userSelectionInfo = infoProvider?.invoke("UserSelectionInfo") as? UserSelectionInfo
        // True only when the lifted finger is on a word that lies on the current selection.
        val isTouchInSelectedText = textInfoOnTouchedPosition != null &&
            userSelectionInfo != null &&
            userSelectionInfo.isEndPointOnSelection(textInfoOnTouchedPosition)

        Logger.debug(
            getSelectorTag(),
            "handleUpEvent, isSelecting: $isSelecting, " +
                "satisfyLongClickTime: $satisfyLongClickTime, " +
                "isPointMoved: $isPointMoved, " +
                "textInfoOnTouchedPosition: $textInfoOnTouchedPosition, " +
                "isTouchInSelectedText: $isTouchInSelectedText",
        )
        // Reports a press or click mode on every up event, whether or not a selection results.
        if (satisfyLongClickTime) {
            MaskDataTextReporter.reportMode("press")
        } else {
            MaskDataTextReporter.reportMode("click")
        }
        // A quick, still tap on text outside the current selection starts a selection on lift, the
        // tap counterpart of the long press in handleMove.
        if (!isSelecting && !satisfyLongClickTime && !isPointMoved &&
            userSelectionInfoThisTime != null && !isTouchInSelectedText
        ) {
            vibrate()
            selectionCallback?.invoke(userSelectionInfoThisTime, CancelAction)
            isSelecting = true
        }
        // Read again after the callback above instead of reusing userSelectionInfo, so the
        // confirmed info is whatever the provider holds now.
        val latestUserSelectionInfo =
            infoProvider?.invoke("UserSelectionInfo") as? UserSelectionInfo
        if (latestUserSelectionInfo != null && isSelecting) {
            selectionCallback?.invoke(latestUserSelectionInfo, ConfirmAction)
        }
        // Captured before reset, which clears isSelecting.
        val state = if (isSelecting) TapState else MoveState
        reset()
        return state
    }

    fun clearSelectionHelper() {
        // Only delegates to the helper's initCachedElementNluMap.
        selectionHelper.initCachedElementNluMap()
    }

    private fun startSelectionAt(point: PointF): Boolean {
        val userSelectionInfo = infoProvider?.invoke("UserSelectionInfo") as? UserSelectionInfo
        // Without a valid existing selection a down cannot grab it.
        if (userSelectionInfo == null || !userSelectionInfo.isValid()) {
            return false
        }
        // The touch updates the stored selection, and whether it is now selecting decides the
        // result; this method only ever sets isSelecting, never clears it.
        userSelectionInfo.updateSelectionByTouch(lines, point)
        if (userSelectionInfo.isSelecting()) {
            isSelecting = true
        }
        return userSelectionInfo.isSelecting()
    }

    // Haptic feedback when a text selection starts.
    private fun vibrate() {
        // Same haptic choice as the keyword handler: a named effect on Harmony 2, otherwise a
        // VibrationManager one-shot.
        if (OsInfoUtil.isHarmonyTwoVersion()) {
            VibratorEx().setHwVibrator("haptic.common.long_press3", 35)
        } else {
            VibrationManager.setVibrate(true)
            val context = BaseAppUtil.getContext()
            VibrationManager.makeDeviceVibrationOneShot(context, 40L)
        }
    }

    override fun reset() {
        Logger.logInfo(getSelectorTag(), "resetState")
        downPoint = PointF(0f, 0f)
        downTime = System.currentTimeMillis()
        val selectionInfo = (infoProvider?.invoke("UserSelectionInfo") as? UserSelectionInfo)
        // Also calls clearSelecting on the provider's current info, so its selecting state does
        // not carry into the next gesture.
        selectionInfo?.clearSelecting()
        isSelecting = false
    }

    override fun setSelectionListener(func: (SelectionInfo, SelectionAction?) -> Unit) {
        this.selectionCallback = func
    }

    override fun setSelectionInfoProvider(func: (String) -> SelectionInfo?) {
        this.infoProvider = func
    }
}
