/*
 * A Material chip whose background colour follows its checked state and which can play an injected
 * click animation before it is checked. Set isNeedShowOnPanel before registering callbacks,
 * because the setters for the animation callback and the checked listeners ignore their arguments
 * while it is false. When touch exploration is on, every setChecked call also fires the registered
 * checked callbacks.
 */
package com.huawei.base.ui.widget.segmentcardview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.chip.factory.ChipBinder
import app.segment.chip.anim.ChipAnimation
import app.segment.card.model.ChipCardInfo
import app.util.AccessibilityUtil
import com.google.android.material.chip.Chip
import com.huawei.base.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CustomChip : Chip, KoinComponent {

    private var checkedCallback: (() -> Unit)? = null
    private var checkedListener: ((CustomChip) -> Unit)? = null

    var chipCardInfo: ChipCardInfo = ChipCardInfo("")

    private var specialChipCallback: ChipBinder? = null

    fun getSpecialChipCallback(): ChipBinder? = specialChipCallback

    fun setSpecialChipCallback(specialChipCallback: ChipBinder) {
        this.specialChipCallback = specialChipCallback
    }

    private var animationStartCallback: (() -> Unit)? = null

    fun setAnimationStartCallback(animationStartCallback: (() -> Unit)?) {
        // A callback is stored only while the flag is true, and a later change of the flag does
        // not clear a callback stored earlier.
        if (isNeedShowOnPanel) {
            this.animationStartCallback = animationStartCallback
        }
    }

    @get:JvmName("getIsNeedShowOnPanel")
    @set:JvmName("setIsNeedShowOnPanel")
    var isNeedShowOnPanel: Boolean = true

    /**
     * This is the background used when the chip is checked. It stays zero until set, and only the
     * single-argument constructor gives it a theme colour.
     */
    private var checkedBackgroundColor: Int = 0

    fun setCheckedBackgroundColor(checkedBackgroundColor: Int) {
        this.checkedBackgroundColor = checkedBackgroundColor
    }

    /**
     * Plays the click animation when requested and allowed on the panel, then applies [checked].
     */
    fun setCheckedAnimated(checked: Boolean, isPlayAnimation: Boolean) {
        // The animation and its start callback run before isChecked changes, so the callback still
        // sees the previous checked state.
        if (isPlayAnimation && isNeedShowOnPanel) {
            chipClickAnimator.play(this, context)
            animationStartCallback?.invoke()
        }
        isChecked = checked
    }

    fun setCheckedListeners(
        checkedCallback: (() -> Unit)?,
        checkedListener: ((CustomChip) -> Unit)?
    ) {
        if (isNeedShowOnPanel) {
            this.checkedCallback = checkedCallback
            this.checkedListener = checkedListener
        }
    }

    /**
     * Resolved lazily from Koin on first use, which is the first animated check that passes the
     * guard above.
     */
    private val chipClickAnimator: ChipAnimation by inject()

    constructor(context: Context) : super(context) {
        chipBackgroundColor =
            ColorStateList.valueOf(context.getColor(R.color.emui_color_fg)).withAlpha(255)
        checkedBackgroundColor = context.getColor(R.color.emui_color_text_highlight)
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        // Under touch exploration both callbacks fire on every call, including calls that leave
        // the value unchanged; otherwise they never fire here.
        if (AccessibilityUtil.isTouchExplorationOn(context)) {
            checkedCallback?.invoke()
            checkedListener?.invoke(this)
        }
        if (checked) {
            chipBackgroundColor = ColorStateList.valueOf(checkedBackgroundColor)
        } else {
            // Unchecked uses the foreground colour at alpha 12 of 255, while the single-argument
            // constructor applies it fully opaque at first.
            chipBackgroundColor = ColorStateList.valueOf(context.getColor(R.color.emui_color_fg)).withAlpha(12)
        }
    }

    /**
     * These constructors leave checkedBackgroundColor at zero, so a later setChecked(true) uses
     * colour zero unless setCheckedBackgroundColor ran first.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
}
