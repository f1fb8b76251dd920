package app.animation

import android.view.View

/**
 * 只执行一次透明度渐变动画
 */
class FadeOnceHelper {
    var animated: Boolean = false

    /**
     * 若尚未执行过，则为视图设置透明度渐变动画
     *
     * @param view       操作的视图
     * @param startAlpha 起始透明度
     * @param endAlpha   结束透明度
     * @param duration   动画时长
     */
    fun fadeViewOnce(view: View, startAlpha: Float, endAlpha: Float, duration: Long) {
        // Only the first call on each instance fades. Later calls do nothing until animated is set
        // back to false.
        if (!animated) {
            AlphaAnimator.fadeView(view, startAlpha, endAlpha, duration)
            animated = true
        }
    }
}
