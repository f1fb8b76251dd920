package com.huawei.hag.abilitykit.proguard

/**
 * The marketing activity that a card or entry shows, as its reports name it.
 */
data class PromotionInfo(
    val activityId: String? = null,
    val sceneId: String? = null,
    val entryType: String? = null,
    val resourceList: String? = null
)
