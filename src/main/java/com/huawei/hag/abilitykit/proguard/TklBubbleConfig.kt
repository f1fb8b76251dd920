package com.huawei.hag.abilitykit.proguard

import com.huawei.taokouling.R

/**
 * The share-code bubble.
 */
class TklBubbleConfig : BubbleConfig {
    override val qualifierName: String = "Tkl_BubbleClickHandler"

    override val titleRes: Int = R.string.command_switch_title
}
