package com.huawei.hag.abilitykit.proguard

/**
 * The lite detection screens' event bus, one for the app.
 */
class LiteDetectionEventBus
