package com.huawei.hag.abilitykit.proguard

/**
 * The callback of the screenshot's text bubble.
 */
class TextExtractListener : BubbleCallback
