/*
 * Contract for playing an animation on a chip with a context.
 */
package app.segment.chip.anim

import android.content.Context

import com.huawei.base.ui.widget.segmentcardview.CustomChip

interface ChipAnimation {
    /**
     * 启动动画
     */
    fun play(target : CustomChip, context: Context)
}
