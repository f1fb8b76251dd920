/*
 * Plays the click animator resource on a chip. Each call inflates its own animator from the
 * context, targets the given chip and starts it at once.
 */
package app.segment.chip.anim

import android.animation.AnimatorInflater
import android.content.Context

import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip

class ChipClickAnimation : ChipAnimation {
    override fun play(target: CustomChip, context: Context) {
        // 加载属性动画
        val scaleXAnimator = AnimatorInflater.loadAnimator(context, R.animator.click_animator)
        scaleXAnimator.setTarget(target)
        scaleXAnimator.start()
    }
}
