/*
 * Scroll view that, while shouldIntercept is true, claims every touch gesture before its children
 * see it. Setting it to false hands the decision back to HwScrollerView's own interception logic.
 */
package com.huawei.ixbeto.objectshoppingcompoundsheetcontent

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView

class ObjectShoppingCompoundScrollView(context: Context, attributeSet: AttributeSet) : HwScrollerView(context, attributeSet) {

    var shouldIntercept = true

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (shouldIntercept) {
            true
        } else {
            super.onInterceptTouchEvent(event)
        }
    }

}
