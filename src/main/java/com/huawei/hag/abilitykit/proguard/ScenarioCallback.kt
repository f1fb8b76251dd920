package com.huawei.hag.abilitykit.proguard

/**
 * The callback of the screenshot's privacy bubble.
 */
class ScenarioCallback : BubbleCallback
