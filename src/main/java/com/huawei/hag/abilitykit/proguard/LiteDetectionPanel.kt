package com.huawei.hag.abilitykit.proguard

/**
 * The result panel of the lite detection screen.
 */
interface LiteDetectionPanel
