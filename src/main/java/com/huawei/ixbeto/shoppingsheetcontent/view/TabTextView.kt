/*
 * A tab label that applies the unselected text style when it is created. It switches its text
 * color between the accent color when selected and the primary text color at reduced alpha
 * otherwise.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view

import android.content.Context
import androidx.core.graphics.ColorUtils
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

class TabTextView(context: Context) : HwTextView(context) {
    private val selectedColor: Int = getSelectedColor(context)
    private val unselectedColor: Int = getUnselectedColor(context)
    var typeName: String? = null

    private fun getSelectedColor(context: Context): Int {
        return context.resources.getColor(R.color.emui_accent, null)
    }

    private fun applyTextStyle() {
        setTextAppearance(R.style.shopping_channel_unselected_textstyle)
    }

    /**
     * Alpha is 0.9 * 255 = 229.5, which toInt truncates to 229.
     */
    private fun getUnselectedColor(context: Context): Int {
        return ColorUtils.setAlphaComponent(
            context.resources.getColor(R.color.emui_text_primary, null),
            (0.9 * 255).toInt()
        )
    }

    /**
     * Calls super first so the stored selected state and the color always agree.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            setTextColor(selectedColor)
        } else {
            setTextColor(unselectedColor)
        }
    }

    /**
     * Runs after both color fields are set, since Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        applyTextStyle()
    }
}
