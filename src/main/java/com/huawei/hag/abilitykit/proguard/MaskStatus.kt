package com.huawei.hag.abilitykit.proguard

/**
 * The state of the result screen's mask that the sheet's action items are told about.
 */
interface MaskStatus
