package com.huawei.hag.abilitykit.proguard

/**
 * The icon holder of a floating bubble (bound per bubble under "<name>_BubbleIconHolder").
 */
interface BubbleHandler
