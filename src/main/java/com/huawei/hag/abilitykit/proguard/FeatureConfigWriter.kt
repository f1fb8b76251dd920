package com.huawei.hag.abilitykit.proguard

/**
 * Fetches the cloud feature flags and stores them for the readers.
 */
interface FeatureConfigWriter {
    suspend fun updateFeatureConfig()
}
