package com.huawei.hag.abilitykit.proguard

/**
 * The result panel of the lite detection screen.
 */
class LiteDetectionPanelImpl : LiteDetectionPanel
