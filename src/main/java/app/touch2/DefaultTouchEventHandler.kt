package app.touch2

import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import app.log.Logger
import app.selection.state.CancelAction
import app.selection.state.ConfirmAction
import app.selection.state.DefaultSelectionInfo
import app.selection.state.MoveState
import app.selection.state.ResetState
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.selection.state.SelectionState
import app.selection.state.isLongClickTriggered
import app.selection.state.isTouchPointMoved
import app.selection.state.Selector
import app.selection.state.TapState

/**
 * 默认的响应分发到下一层级
 */
class DefaultTouchEventHandler : Selector {
    // 唯一的固定callback
    private var callback: ((SelectionInfo, SelectionAction?) -> Unit)? = null

    private var selectionCallback: ((String) -> SelectionInfo?)? = null

    /**
     * Until the first down arrives, long-click timing counts from when this handler was built.
     */
    private var downTime: Long = System.currentTimeMillis()
    /**
     * Reused and updated in place on every down, never replaced.
     */
    private var downPoint = PointF(0f, 0f)

    override fun hitTest(motion: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(getSelectorTag(), "handle, (${motion.x}, ${motion.y}), matrix: $matrix")

        // Any other action, cancel included, yields MoveState with no callback.
        return when (motion.action) {
            MotionEvent.ACTION_DOWN -> handleDown(motion, matrix)
            MotionEvent.ACTION_MOVE -> handleMove(motion, matrix)
            MotionEvent.ACTION_UP -> handleUp(motion, matrix)
            else -> MoveState
        }
    }

    override fun setSelectionListener(func: (SelectionInfo, SelectionAction?) -> Unit) {
        callback = func
    }

    override fun setSelectionInfoProvider(func: (String) -> SelectionInfo?) {
        selectionCallback = func
    }

    override fun getPriority(): Int {
        return 4
    }

    override fun getSelectorTag(): String {
        return "DefaultTouchEventHandler"
    }

    /**
     * 执行重置操作
     */
    override fun reset() {
    }

    /**
     * Always enabled, so this handler always takes part in dispatch.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    fun setEnabledState(enabled: Boolean) {
    }

    /**
     * 收到down消息, 重置之前的状态
     */
    fun handleDown(motion: MotionEvent, matrix: Matrix): SelectionState {
        Logger.logInfo(TAG, "enter down")
        downTime = System.currentTimeMillis()
        downPoint.x = motion.x
        downPoint.y = motion.y

        // A new down cancels any selection still open before the next gesture starts.
        callback?.invoke(DefaultSelectionInfo(), CancelAction)

        return ResetState
    }

    /**
     * 处理手指移动事件
     */
    fun handleMove(motion: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(TAG, "enter move")
        // Every move also cancels, so dragging never builds a selection in this handler.
        callback?.invoke(DefaultSelectionInfo(), CancelAction)
        return ResetState
    }

    /**
     * 处理手指抬起事件
     */
    fun handleUp(motion: MotionEvent, matrix: Matrix): SelectionState {
        Logger.logInfo(TAG, "enter up")

        val isMoved = isTouchPointMoved(motion, downPoint)
        // A press counts as long once 200 ms have passed since downTime.
        val isLongClick = isLongClickTriggered(downTime, 200L)

        // Moved or held presses confirm a default info. A quick tap confirms an info marked
        // invalid, clearing the content selection.
        if (isMoved || isLongClick) {
            callback?.invoke(DefaultSelectionInfo(), ConfirmAction)
        } else {
            Logger.logInfo(TAG, "handleUpEvent, reset contentSelectionInfo")

            // 执行invalid选择
            callback?.invoke(DefaultSelectionInfo(isValid = false, isLongClicking = false),
                    ConfirmAction)
        }
        // TapState comes back whichever branch ran.
        return TapState
    }

    companion object {
        private const val TAG = "DefaultTouchEventHandler"
    }
}
