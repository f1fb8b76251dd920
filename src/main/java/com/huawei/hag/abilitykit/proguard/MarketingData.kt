package com.huawei.hag.abilitykit.proguard

/**
 * The marketing data of the text result's banner: the contents of the marketing response.
 */
class MarketingData(private val contents: List<BannerResponse.Content> = emptyList()) {
    fun contents(): List<BannerResponse.Content> = contents

    /**
     * One banner content as its reports name it: its ability, activity and action ids.
     */
    data class ContentResult(val abilityId: String, val activityId: String, val actionId: String)
}
