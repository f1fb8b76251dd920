package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * Whether a screen reader (touch exploration) is on.
 */
object AccessibilityUtil {
    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            ?: return false
        return manager.isEnabled && manager.isTouchExplorationEnabled
    }
}
