/*
 * Turns touch gestures into keyword picks. A down event whose matrix-mapped position falls inside
 * the outline of one of the recognized keyword regions remembers that keyword. The following up
 * event confirms it through the selection listener, with haptic feedback. hitTest routes each
 * event to the down, move or up handler, and these share the down position, the down time and the
 * remembered keyword. Down has to come first, since move and up read what it stored, and up always
 * ends with reset.
 */
package app.imageselect

import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import app.geometry.isPointInPath
import app.geometry.pathFromPoints
import app.log.Logger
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
import app.textselect.UserSelectionNlpInfo
import app.touch.mapToMatrix
import com.huawei.android.os.VibratorEx
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

/**
 * nluInfos is fixed at construction; each entry may carry several point groups, and each group is
 * turned into a path for hit testing.
 */
class KeyWordSelectionHandler(private val nluInfos: List<OcrTextResult.NluInfo>) : Selector {

    private var selectionCallback: ((SelectionInfo, SelectionAction?) -> Unit)? = null

    var infoProvider: ((String) -> SelectionInfo?)? = null
    /**
     * Set only by matchKeyword on a hit and cleared only by reset, so it carries a keyword from a
     * down event to the matching up.
     */
    var selectedInfo: OcrTextResult.NluInfo? = null
    /**
     * Holds the event's raw x and y, unlike the matrix-mapped point used for keyword matching.
     */
    var downPoint = PointF(0f, 0f)
    var downTime = System.currentTimeMillis()
    private var enabled = true

    override fun isEnabled(): Boolean = enabled

    fun setEnabledState(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getSelectorTag(): String = "KeyWordSelectionHandler"

    override fun getPriority(): Int = 1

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
        Logger.debug(getSelectorTag(), "handle down")
        val point = motionEvent.mapToMatrix(matrix)
        downTime = System.currentTimeMillis()
        downPoint.x = motionEvent.x
        downPoint.y = motionEvent.y
        // A hit answers ResetState and a miss MoveState; a miss does not clear selectedInfo.
        return if (matchKeyword(point)) ResetState else MoveState
    }

    private fun handleMove(motionEvent: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(getSelectorTag(), "handle move")
        if (isTouchPointMoved(motionEvent, downPoint)) {
            Logger.debug(getSelectorTag(), "point moved, unHandle")
            return MoveState
        }
        if (isLongClickTriggered(downTime)) {
            Logger.debug(getSelectorTag(), "long click, unHandle")
            return MoveState
        }
        // MoveState only when no keyword was hit and the provider returns a UserSelectionNlpInfo
        // that is not valid; a null or differently typed provider result, or a remembered keyword,
        // gives ResetState.
        val userSelectionInfo = infoProvider?.invoke("UserSelectionNlpInfo") as? UserSelectionNlpInfo
        return if (selectedInfo == null &&
            (userSelectionInfo != null && !userSelectionInfo.isValid())
        ) MoveState else ResetState
    }

    private fun handleUp(motionEvent: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(getSelectorTag(), "handle up, selectedInfo is null: ${selectedInfo == null}")
        // Copied to a local before reset clears the field, so the return value still shows whether
        // a keyword was picked.
        val selected = selectedInfo
        selected?.let {
            vibrate()
            selectionCallback?.invoke(UserSelectionNlpInfo(it), ConfirmAction)
        }
        reset()
        return if (selected == null) MoveState else TapState
    }

    private fun matchKeyword(point: PointF): Boolean {
        // Returns at the first region containing the point, so where regions overlap the earliest
        // entry in nluInfos wins.
        nluInfos.forEach { nluInfo: OcrTextResult.NluInfo ->
            nluInfo.segmentedPointsGroup.forEach {
                if (point.isPointInPath(it.pathFromPoints())) {
                    selectedInfo = nluInfo
                    Logger.debug(getSelectorTag(), "find match keyword, ${nluInfo.text}")
                    return true
                }
            }
        }
        Logger.debug(getSelectorTag(), "did not find match keyword")
        return false
    }

    // Haptic feedback when a keyword gets selected.
    private fun vibrate() {
        // Harmony 2 devices play a named haptic effect; the others enable VibrationManager before
        // requesting a one-shot vibration.
        if (OsInfoUtil.isHarmonyTwoVersion()) {
            VibratorEx().setHwVibrator("haptic.common.long_press3", 35)
        } else {
            VibrationManager.setVibrate(true)
            val context = BaseAppUtil.getContext()
            VibrationManager.makeDeviceVibrationOneShot(context, 40L)
        }
    }

    override fun reset() {
        // A fresh PointF is assigned rather than zeroing the old one, and downTime restarts from
        // now.
        downPoint = PointF()
        downTime = System.currentTimeMillis()
        selectedInfo = null
    }

    override fun setSelectionListener(func: (SelectionInfo, SelectionAction?) -> Unit) {
        this.selectionCallback = func
    }

    override fun setSelectionInfoProvider(func: (String) -> SelectionInfo?) {
        this.infoProvider = func
    }
}
