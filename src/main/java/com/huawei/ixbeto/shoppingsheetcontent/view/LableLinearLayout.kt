/*
 * Lays its children out in one top-aligned row, mirrored for right-to-left languages, with a gap
 * taken from a dimension resource between them; any child that would overflow the width is not
 * laid out.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.scanner.basicmodule.util.language.LanguageUtil

//标签样式布局
class LableLinearLayout : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val isRtlLanguage = LanguageUtil.checkRtlLanguage()
        val childCount = childCount
        var left = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            // The strict less-than also skips a child that would end exactly at the edge. left
            // grows only for placed children, so a later, narrower child may still fit. Example
            // with width 100, children 40, 40 and 30, and gap 4: children go at 0 and 44, and the
            // third is skipped because 88 + 30 > 100.
            if (child.measuredWidth + left < measuredWidth) {
                if (isRtlLanguage) {
                    // The same offsets are mirrored from the right edge, so the example above
                    // gives spans 60 to 100 and 16 to 56.
                    child.layout(measuredWidth - left - child.measuredWidth, 0,
                            measuredWidth - left, child.measuredHeight)
                } else {
                    child.layout(left, 0, left + child.measuredWidth, child.measuredHeight)
                }
                left += child.measuredWidth + context.resources.getDimension(R.dimen.ui_4_dp).toInt()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each child is measured again with the parent's own specs, so any single child may
            // claim the full width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
        }
    }
}
