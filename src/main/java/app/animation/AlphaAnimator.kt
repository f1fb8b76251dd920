package app.animation

import android.view.View
import android.view.animation.AlphaAnimation

object AlphaAnimator {
    /**
     * 为视图设置透明度渐变动画
     *
     * @param alphaView   要进行渐变的视图
     * @param startAlpha  起始透明度
     * @param endAlpha    结束透明度
     * @param duration    动画时长
     */
    fun fadeView(alphaView: View, startAlpha: Float, endAlpha: Float, duration: Long) {
        val alphaAnimation = AlphaAnimation(startAlpha, endAlpha)
        alphaAnimation.duration = duration
        // Only attaches the animation, with no startAnimation() or invalidate() call. fillAfter
        // stays false, so the view returns to its own alpha when the fade ends.
        alphaView.animation = alphaAnimation
    }
}
