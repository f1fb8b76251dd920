package com.huawei.hag.abilitykit.proguard

/**
 * The plain bubble widget access: the bubble takes the widget as it is.
 */
class BubbleWidgetAccessDelegateImpl : BubbleWidgetAccessDelegate
