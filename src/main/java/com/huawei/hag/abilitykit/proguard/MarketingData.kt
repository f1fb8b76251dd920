package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.common.hagrequest.Content

/**
 * The marketing data of the text result's banner: the contents of the marketing response.
 */
class MarketingData(val contents: List<Content> = emptyList()) {
    /**
     * One banner content as its reports name it: its ability, activity and action ids.
     */
    data class ContentResult(val abilityId: String, val activityId: String, val actionId: String)
}
