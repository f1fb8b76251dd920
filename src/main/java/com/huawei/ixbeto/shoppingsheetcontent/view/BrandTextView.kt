/*
 * A TextView subclass that adds no behaviour; its three constructors pass the context, attributes
 * and default style straight to TextView, so it can be built from code or XML.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

// 品牌名 TextView
@SuppressLint("AppCompatCustomView", "HwAutoSizeableTextViewUsageError")
class BrandTextView : TextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
