/*
 * Builds Android view animations: alpha fades that use a cubic-bezier interpolator resource,
 * horizontal translations that use a fast-out-slow-in curve, and sets that pair a fade with a
 * slide. The set builders call the single builders, so a change to one single builder also changes
 * its set. The fade-out animations keep their end state through fillAfter. The fade-in animations
 * end at full opacity and zero offset, which is the view's resting state.
 */
package app.animation2

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.common.R

class AnimationFactory(){
    fun createFadeOutAnimation(duration: Long): Animation {
        val animation = AlphaAnimation(1f,0f)
        animation.duration = duration
        animation.setInterpolator(BaseAppUtil.getContext(), R.anim.cubic_bezier_interpolator_type_33_33)
        // Without this, the view would snap back to opaque when the fade ends.
        animation.fillAfter = true
        return animation
    }

    fun createFadeInAnimation(duration: Long): Animation {
        val animation = AlphaAnimation(0f,1f)
        animation.duration = duration
        animation.setInterpolator(BaseAppUtil.getContext(), R.anim.cubic_bezier_interpolator_type_33_33)
        return animation
    }

    fun createFadeOutSlideSet(duration: Long, dp: Float, i: Int): Animation {
        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        val set = AnimationSet(false)
        set.addAnimation(createFadeOutAnimation(duration))
        // This slide always runs for 83 ms, whatever duration the fade gets.
        set.addAnimation(createSlideInAnimation(dp, i))
        set.fillAfter = true
        return set
    }

    fun createFadeInSlideSet(duration: Long, dp: Float, i: Int): Animation {
        val set = AnimationSet(false)
        set.addAnimation(createFadeInAnimation(duration))
        set.addAnimation(createSlideOutAnimation(duration, dp, i))
        return set
    }

    fun createSlideInAnimation(dp: Float, i: Int): Animation {
        // The end offset is dp converted to pixels, times i. A negative i moves the view left, so
        // i = -1 shifts it left by one dp2Px(dp).
        val slideIn: Animation = TranslateAnimation(0f, (ScreenUtil.dp2Px(dp) * i).toFloat(), 0f, 0f)
        slideIn.duration = 83L
        slideIn.interpolator = FastOutSlowInInterpolator()
        slideIn.fillAfter = true
        return slideIn
    }

    fun createSlideOutAnimation(duration: Long, dp: Float, i: Int): Animation {
        val slideOut: Animation = TranslateAnimation((ScreenUtil.dp2Px(dp) * i).toFloat(), 0f, 0f, 0f)
        slideOut.duration = duration
        slideOut.interpolator = FastOutSlowInInterpolator()
        return slideOut
    }
}
