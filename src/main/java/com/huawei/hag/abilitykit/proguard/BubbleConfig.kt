package com.huawei.hag.abilitykit.proguard

/**
 * What a content awareness bubble shows and whose click handler (by its Koin name) it calls.
 */
interface BubbleConfig {
    val qualifierName: String

    val titleRes: Int
}
