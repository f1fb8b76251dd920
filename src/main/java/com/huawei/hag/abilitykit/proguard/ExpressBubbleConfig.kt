package com.huawei.hag.abilitykit.proguard

import com.huawei.taokouling.R

/**
 * The parcel (express tracking number) bubble.
 */
class ExpressBubbleConfig : BubbleConfig {
    override val qualifierName: String = "Express_BubbleClickHandler"

    override val titleRes: Int = R.string.express_switch_title
}
