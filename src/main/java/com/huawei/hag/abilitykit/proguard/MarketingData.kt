package com.huawei.hag.abilitykit.proguard

/**
 * The marketing data of the text result's banner.
 */
class MarketingData {
    /**
     * One banner content as its reports name it: its ability, activity and action ids.
     */
    data class ContentResult(val abilityId: String, val activityId: String, val actionId: String)
}
