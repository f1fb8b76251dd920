package com.huawei.hag.abilitykit.proguard

/**
 * The privacy protect bubble's icon holder: the bubble keeps its default icon.
 */
class PrivacyBubbleIconHolder : BubbleHandler
