package com.huawei.hag.abilitykit.proguard

/**
 * What lite detection keeps for the whole app.
 */
class LiteDetectionStore
