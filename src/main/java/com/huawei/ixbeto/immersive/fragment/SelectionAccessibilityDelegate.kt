/*
 * Accessibility delegate that reports a fixed selection state: true makes the node selected and
 * not checkable, false makes it checkable. Either way it is never checked.
 */
package com.huawei.ixbeto.immersive.fragment

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

internal class SelectionAccessibilityDelegate(
    private val selected: Boolean,
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isSelected = selected
        info.isCheckable = !selected
        info.isChecked = false
    }
}
