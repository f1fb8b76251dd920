/*
 * Turns touch moves into clamped translations of content held by SelectionFragmentViewModel.
 * startGesture must run first: it creates the GestureHandler and attaches the listener, and until
 * then dispatchMove and scrollBy do nothing and getCurrentDragData returns null. Each move is
 * truncated to whole pixels, clamped to the config's margin bounds and zeroed on disabled axes. It
 * is then added to the local offsets and sent to the view model. setMargins changes the shared
 * config object in place.
 */
package app.immersive.menu

import android.graphics.PointF
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import gesture.GestureHandler
import gesture.GestureMoveListener

class SelectionGestureController(
    private var gestureConfig: ViewGestureConfig,
    private val viewModel: SelectionFragmentViewModel,
) {

    private var dragController: GestureHandler? = null

    // 手势x/y位移量
    private var offsetX = gestureConfig.defaultMarginStart.toFloat()
    /**
     * Both offsets start at the config defaults and change only by deltas applied here; replacing
     * the config does not reset them.
     */
    private var offsetY = gestureConfig.defaultMarginTop.toFloat()

    // 传递手势事件
    fun dispatchMove(action: Int, moveX: Float, moveY: Float) {
        dragController?.onTouchEvent(action, moveX, moveY)
    }

    private fun createGestureListener(): GestureMoveListener {
        return object : GestureMoveListener {
            override fun onMove(moveX: Float, moveY: Float) {
                val positionPointF = clampPosition(moveX.toInt(), moveY.toInt())

                val translateX = if (gestureConfig.supportHorizonalMove) {
                    positionPointF.x
                } else {
                    0f
                }

                val translateY = if (gestureConfig.supportVerticalMove) {
                    positionPointF.y
                } else {
                    0f
                }

                // If both axes are disabled, nothing is recorded or forwarded. If one is disabled,
                // only the other moves, and the disabled axis gets a zero delta.
                if (gestureConfig.supportHorizonalMove || gestureConfig.supportVerticalMove) {
                    offsetX += translateX
                    offsetY += translateY
                    viewModel.translateBy(translateX, translateY)
                }
            }
        }
    }

    // 确定当前位移点在设定允许范围内，如果不在范围内返回范围内最近的点
    private fun clampPosition(x: Int, y: Int): PointF {
        val translateX = x.let { value ->
            val targetTranslateX = (value + viewModel.getTranslateX())
            when {
                // Example: translateX 100, bounds 0..300 and move 250 give a target of 350, so the
                // delta shrinks to 200; move -150 gives -50, so -100. The lower bound is tested
                // first, so min should not exceed max.
                targetTranslateX < gestureConfig.minMarginStart -> gestureConfig.minMarginStart - viewModel.getTranslateX()
                targetTranslateX > gestureConfig.maxMarginStart -> gestureConfig.maxMarginStart - viewModel.getTranslateX()
                else -> value.toFloat()
            }.toFloat()
        }
        val translateY = y.let { value ->
            val targetTranslateY = (value + viewModel.getTranslateY())
            when {
                targetTranslateY < gestureConfig.minMarginTop -> gestureConfig.minMarginTop - viewModel.getTranslateY()
                targetTranslateY > gestureConfig.maxMarginTop -> gestureConfig.maxMarginTop - viewModel.getTranslateY()
                else -> value.toFloat()
            }.toFloat()
        }
        return PointF(translateX, translateY)
    }

    /**
     * Moves the content as a drag by (dx, dy) would, within the same bounds.
     */
    fun scrollBy(dx: Float, dy: Float) {
        // Goes through the same listener as touch drags, so clamping and offsets behave the same
        // way; nothing happens before startGesture.
        dragController?.listener?.onMove(dx, dy)
    }

    fun getIntOffsetX(): Int = offsetX.toInt()

    fun getIntOffsetY(): Int = offsetY.toInt()

    fun getCurrentDragData() = dragController?.listener

    fun startGesture() {
        // Calling this again replaces both the handler and the listener.
        dragController = GestureHandler()
        dragController?.listener = createGestureListener()
    }

    /**
     * Pins horizontal movement at translateX 0 and lets vertical movement range between the view
     * model's remaining height and 0.
     */
    fun resetMarginsToDefault() {
        setMargins(
            minStart = 0,
            maxStart = 0,
            minTop = viewModel.calculateRemainingHeight(),
            maxTop = 0
        )
    }

    fun setMargins(minStart: Int, maxStart: Int, minTop: Int, maxTop: Int) {
        gestureConfig.resetMinMarginStart(minStart)
        gestureConfig.resetMaxMarginStart(maxStart)
        gestureConfig.resetMinMarginTop(minTop)
        gestureConfig.resetMaxMarginTop(maxTop)
    }

    fun setGestureConfig(newGestureConfig: ViewGestureConfig) {
        this.gestureConfig = newGestureConfig
    }
}
