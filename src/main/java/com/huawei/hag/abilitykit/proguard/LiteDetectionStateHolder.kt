package com.huawei.hag.abilitykit.proguard

/**
 * The state of one lite detection screen.
 */
class LiteDetectionStateHolder
