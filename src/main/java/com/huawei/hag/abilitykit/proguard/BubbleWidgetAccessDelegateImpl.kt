package com.huawei.hag.abilitykit.proguard

import android.view.View
import app.bubble.BubbleDelegateProvider

/**
 * The plain bubble widget access: the bubble takes the widget as it is, with no accessibility
 * delegate of its own.
 */
class BubbleWidgetAccessDelegateImpl : BubbleWidgetAccessDelegate, BubbleDelegateProvider {
    override val accessibilityDelegate: View.AccessibilityDelegate? = null
}
