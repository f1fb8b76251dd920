/*
 * RelativeLayout that accessibility services see as a Button, so a clickable layout is announced
 * as a button.
 */
package com.huawei.scanner.basicmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.RelativeLayout

/**
 * 可设置Button无障碍属性的RelativeLayout
 */
class RelativeLayoutButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }
}
