/*
 * Looks up the jump_himovie_action text view in the JumpHiVisionActionItem's context on each
 * invocation and returns it.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import com.huawei.hag.abilitykit.proguard.JumpHiVisionActionItem
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

class JumpHiVisionButtonLambda(private val jumpHiVisionActionItem: JumpHiVisionActionItem) : () -> HwTextView {

    override fun invoke(): HwTextView {
        return jumpHiVisionActionItem.getContext().findViewById(R.id.jump_himovie_action)
    }
}
