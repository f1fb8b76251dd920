/*
 * A LinearLayout with no added behavior that can be built from code or inflated from XML.
 */
package com.huawei.ixbeto.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ArTranslateLayout : LinearLayout {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)
    /**
     * Passes 0 as the style resource, so only defStyle applies.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle, 0)
}
