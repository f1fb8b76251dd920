/*
 * Accessibility delegate that hides the host's click ability from accessibility services.
 */
package app.accessibility.delegate

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class ClickActionRemovalDelegate : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {

        // The default setup runs first, so the changes below override whatever click state it
        // reported.
        super.onInitializeAccessibilityNodeInfo(host, info)

        info?.isClickable = false

        info?.removeAction(
            AccessibilityNodeInfo.ACTION_CLICK
        )

    }

}
