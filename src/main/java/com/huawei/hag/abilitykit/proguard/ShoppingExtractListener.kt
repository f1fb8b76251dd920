package com.huawei.hag.abilitykit.proguard

/**
 * The callback of the screenshot's shopping bubble.
 */
class ShoppingExtractListener : BubbleCallback
