/*
 * Accessibility delegate that makes services treat the host as clickable and read the given text
 * as its description.
 */
package app.accessibility.delegate

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class ClickableDescriptionDelegate(

    private val description: String

) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        // The defaults are built first, then overridden: the node is marked clickable, gets the
        // standard click action, and has its description replaced.
        super.onInitializeAccessibilityNodeInfo(host, info)

        info?.isClickable = true
        info?.addAction(
            AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK
        )
        info?.contentDescription = description

    }

}
