/*
 * A scroll view whose height can be capped. Once setMaxHeight stores a value other than -1,
 * measurement replaces the parent's height spec with AT_MOST that value.
 */
package com.huawei.base.ui.widget.segmentcardview

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView

class MaxHeightControllableHwScrollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) :
    HwScrollerView(context, attributeSet) {

    /**
     * -1 means no cap, and the parent's height spec is passed through unchanged.
     */
    private var maxHeight = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight != -1) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Takes effect at the next measure pass, because no layout request is made here.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }
}
