/*
 * Makes a view announce itself to accessibility services as a clickable button with a click action
 * and a fixed description, whatever its real class or own description.
 */
package com.huawei.problemsandsuggestion

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button

class ContentDescriptionDelegate(private val description: String) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info?.isClickable = true
        info?.className = Button::class.java.name
        info?.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
        info?.contentDescription = description
    }
}
