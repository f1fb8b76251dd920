package com.huawei.hag.abilitykit.proguard

/**
 * The settings of one lite detection.
 */
class LiteDetectionConfig
