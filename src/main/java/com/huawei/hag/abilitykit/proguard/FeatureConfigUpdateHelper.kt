package com.huawei.hag.abilitykit.proguard

/**
 * Refreshes the feature configuration lists from the cloud.
 */
interface FeatureConfigUpdateHelper {
    /**
     * True when an update ran.
     */
    suspend fun updateAllFeatureConfigLists(): Boolean
}
