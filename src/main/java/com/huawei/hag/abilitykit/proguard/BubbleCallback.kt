package com.huawei.hag.abilitykit.proguard

/**
 * What a bubble that the screenshot detection shows calls back into.
 */
interface BubbleCallback
