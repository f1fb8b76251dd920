package com.huawei.hag.abilitykit.proguard

/**
 * The state of one privacy protect screen, made fresh for each lookup.
 */
class PrivacyProtectState
