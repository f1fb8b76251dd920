package com.huawei.hag.abilitykit.proguard

/**
 * Says whether the banner that floats over the result sheet stands over the page of a tab.
 */
interface FloatBannerChecker {
    fun shouldShowBanner(type: Int): Boolean
}
