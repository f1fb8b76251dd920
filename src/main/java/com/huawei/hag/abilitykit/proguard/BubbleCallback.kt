package com.huawei.hag.abilitykit.proguard

/**
 * What a bubble that the screenshot detection shows calls back into: the click handler of the
 * screenshot's bubble, told the detection's trace id and the screenshot's path before the tap.
 */
interface BubbleCallback : BubbleClickHandler, BubbleTraceIdSetter, BubbleWidgetHandler
