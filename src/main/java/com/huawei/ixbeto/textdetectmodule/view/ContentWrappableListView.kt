/*
 * A ListView whose onMeasure swaps the parent's height constraint for a large AT_MOST bound, so
 * the list is measured as tall as all its rows.
 */
package com.huawei.ixbeto.textdetectmodule.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class ContentWrappableListView : ListView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 以最大可用高度测量，使列表按内容完整展开
        val specHeight = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST)
        // The width spec passes through unchanged. Only the incoming height spec is discarded.
        super.onMeasure(widthMeasureSpec, specHeight)
    }
}
