/*
 * Reports the host view to accessibility services as a Button; enabled is read each time node info
 * is built, so changing it takes effect on the next rebuild.
 */
package app.accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class ButtonAccessibilityDelegate(var enabled: Boolean) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View,
                                                   info: AccessibilityNodeInfo) {
        // Defaults are filled first so the two assignments below override them.
        super.onInitializeAccessibilityNodeInfo(host, info)
        info?.isEnabled = enabled
        info?.className = android.widget.Button::class.java.name
    }

}
