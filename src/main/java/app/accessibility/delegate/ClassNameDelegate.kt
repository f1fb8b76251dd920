/*
 * Accessibility delegate that keeps the default node setup, then reports the host view to
 * accessibility services under the given class name.
 */
package app.accessibility.delegate

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class ClassNameDelegate(

    private val targetClassName: String

) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {

        super.onInitializeAccessibilityNodeInfo(host, info)

        info?.className = targetClassName

    }

}
