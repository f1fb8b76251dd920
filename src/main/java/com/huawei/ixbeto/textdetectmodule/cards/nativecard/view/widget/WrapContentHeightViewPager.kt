package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.huawei.uikit.hwviewpager.widget.HwViewPager

/**
 * A pager as tall as its tallest page, for cards laid out with a wrap-content height.
 */
class WrapContentHeightViewPager(context: Context, attrs: AttributeSet?) : HwViewPager(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            height = maxOf(height, child.measuredHeight)
        }
        val spec = if (height > 0) View.MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, spec)
    }
}
