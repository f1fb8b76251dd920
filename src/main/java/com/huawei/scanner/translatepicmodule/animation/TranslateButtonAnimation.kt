/*
 * Builds a two-phase fade-and-slide animation for a view. The first half fades the view from alpha
 * 1 to 0 while sliding it horizontally by a pixel offset, and the second half fades it back in
 * while sliding from that offset to the origin. Each half is an AnimationSet that does not share
 * an interpolator, so the alpha part uses the cubic-bezier resource and the translate part uses
 * FastOutSlowIn. Passing the same textCardMaxHeight and source to both halves keeps the slide
 * continuous, because the second half starts exactly where the first one holds its end state.
 */
package com.huawei.scanner.translatepicmodule.animation

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.translatepicmodule.R

/**
 * 翻译按钮渐隐渐显及位移动画类
 *
 */
class TranslateButtonAnimation {
    companion object {
        /**
         * The first-half slide always lasts this many milliseconds, regardless of maxDuration.
         * With a longer maxDuration, the view finishes moving before it finishes fading out.
         */
        private const val TRANSLATE_FIRST_HALF_DURATION = 83L
    }

    /**
     * 获取前半段动画
     *
     * @param maxDuration 透明度动画持续时间
     * @param textCardMaxHeight 水平位移距离(dp)
     * @param source 位移距离的倍数
     * @return Animation
     */
    fun getFirstHalfAnimation(maxDuration: Long, textCardMaxHeight: Float, source: Int): Animation {
        // Passing false lets each child keep its own interpolator; true would make the set's
        // interpolator override both children.
        val firstHalfAnimation = AnimationSet(false)
        firstHalfAnimation.addAnimation(getAlphaAnimFirstHalf(maxDuration))
        firstHalfAnimation.addAnimation(getTranslateFirstHalf(textCardMaxHeight, source))
        // Keeps the faded, shifted end state after the set finishes, so the view does not snap
        // back visible and unshifted before the second half runs.
        firstHalfAnimation.fillAfter = true
        return firstHalfAnimation
    }

    /**
     * 获取前半段透明度动画
     *
     * @param maxDuration 持续时间
     * @return alphaAnimation
     */
    fun getAlphaAnimFirstHalf(maxDuration: Long): Animation {
        // 透明度由1变为0
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = maxDuration
        alphaAnimation.setInterpolator(
            BaseAppUtil.getContext(),
            R.anim.cubic_bezier_interpolator_type_33_33
        )
        alphaAnimation.fillAfter = true
        return alphaAnimation
    }

    // 前半段位移动画，位移效果表现为先快后慢
    private fun getTranslateFirstHalf(textCardMaxHeight: Float, source: Int): Animation {
        // Only the X delta is nonzero, so the motion is purely horizontal. The dp value is
        // converted to pixels and then multiplied by source. For example, if dp2Px returns 30 and
        // source is -1, the view moves 30 px to the left.
        val translate = TranslateAnimation(0f, (ScreenUtil.dp2Px(textCardMaxHeight) * source).toFloat(), 0f, 0f)
        translate.duration = TRANSLATE_FIRST_HALF_DURATION
        translate.interpolator = FastOutSlowInInterpolator()
        translate.fillAfter = true
        return translate
    }

    /**
     * 获取后半段动画
     *
     * @param maxDuration 持续时间
     * @param textCardMaxHeight 水平位移距离(dp)
     * @param source 位移距离的倍数
     * @return secondHalfAnimation
     */
    fun getSecondHalfAnimation(
        maxDuration: Long,
        textCardMaxHeight: Float,
        source: Int
    ): Animation {
        val secondHalfAnimation = AnimationSet(false)
        secondHalfAnimation.addAnimation(getAlphaAnimSecondHalf(maxDuration))
        secondHalfAnimation.addAnimation(getTranslateSecondHalf(maxDuration, textCardMaxHeight, source))
        return secondHalfAnimation
    }

    /**
     * 获取后半段透明度动画
     *
     * @param maxDuration 持续时间
     * @return secondHalfAlphaAnimation
     */
    fun getAlphaAnimSecondHalf(maxDuration: Long): Animation {
        // 透明度由0变为1
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = maxDuration
        alphaAnimation.setInterpolator(BaseAppUtil.getContext(), R.anim.cubic_bezier_interpolator_type_33_33)
        return alphaAnimation
    }

    // 后半段位移动画，从偏移位置回到原位，位移效果表现为先快后慢
    private fun getTranslateSecondHalf(maxDuration: Long, textCardMaxHeight: Float, source: Int): Animation {
        // This mirrors the first-half slide, starting at the same offset and ending at 0. Its
        // duration is maxDuration rather than the fixed first-half constant.
        val translate = TranslateAnimation((ScreenUtil.dp2Px(textCardMaxHeight) * source).toFloat(), 0f, 0f, 0f)
        translate.duration = maxDuration
        translate.interpolator = FastOutSlowInInterpolator()
        return translate
    }

}
