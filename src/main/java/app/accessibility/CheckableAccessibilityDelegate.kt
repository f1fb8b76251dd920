/*
 * Marks the host's accessibility node checkable and checked only when the flag is true; false
 * clears both, and the flag is fixed at construction.
 */
package app.accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class CheckableAccessibilityDelegate(val checked: Boolean) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View,
                                                   info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isCheckable = checked
        info.isChecked = checked
    }
}
