/*
 * HwTextView subclass adding no behaviour; constructors forward to super, passing null attributes
 * or default style 0 where omitted.
 */
package com.huawei.ixbeto.scannerrecognize

import android.content.Context
import android.util.AttributeSet
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

class ArRecgonizeTextView : HwTextView {
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
