package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * Hands a bubble its accessibility delegate (the click action's spoken label).
 */
interface AccessDelegateHolder {
    val clickActionAccessDelegate: View.AccessibilityDelegate?
}
