package com.huawei.hag.abilitykit.proguard

/**
 * The plain bubble icon holder: the bubble keeps its default icon.
 */
class BubbleHandlerImpl : BubbleHandler
