package com.huawei.hag.abilitykit.proguard

/**
 * The hot news that the action item shows: its text, and the promotion it reports under.
 */
class HotNewsResult(private val content: String?, private val promotion: PromotionInfo?) {
    fun displayContent(): String? = content

    fun reportInfo(): PromotionInfo? = promotion
}
