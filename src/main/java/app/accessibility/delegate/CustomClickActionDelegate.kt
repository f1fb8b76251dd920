/*
 * Accessibility delegate that marks the host clickable and gives its click action a custom label.
 * Services then announce that label for the tap. Any exception during setup is logged and
 * swallowed, so the node may keep only part of these changes.
 */
package app.accessibility.delegate

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import app.log.Logger

class CustomClickActionDelegate(

    private val executiveDescription: String

) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        try {

            super.onInitializeAccessibilityNodeInfo(host, info)

            info?.isClickable = true
            // The action reuses the standard click id, so it stands in for the plain click action,
            // with the label as its spoken text.
            val action = AccessibilityNodeInfo.AccessibilityAction(
                AccessibilityNodeInfo.ACTION_CLICK,
                executiveDescription
            )
            info?.addAction(action)

        } catch (e: Exception) {
            Logger.error(tag = "CustomClickActionAccessibilityDelegate", "fail to init accessibility node")
        }
    }

}
