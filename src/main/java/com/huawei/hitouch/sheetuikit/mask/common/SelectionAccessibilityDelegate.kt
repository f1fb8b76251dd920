/*
 * Marks an accessibility node as selected or not, makes it checkable only while not selected, and
 * always reports it as unchecked.
 */
package com.huawei.hitouch.sheetuikit.mask.common

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class SelectionAccessibilityDelegate(private val isSelected: Boolean) :
    View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isSelected = isSelected
        info.isCheckable = !isSelected
        info.isChecked = false
    }
}
