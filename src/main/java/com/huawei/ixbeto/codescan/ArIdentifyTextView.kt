/*
 * A text view subclass with no behaviour of its own; each constructor forwards to the superclass,
 * and the one-argument form passes null attributes.
 */
package com.huawei.ixbeto.codescan

import android.content.Context
import android.util.AttributeSet
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

class ArIdentifyTextView : HwTextView {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
