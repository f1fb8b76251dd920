package com.huawei.hag.abilitykit.proguard

/**
 * The text banner's state, one per text result screen.
 */
class BannerState
