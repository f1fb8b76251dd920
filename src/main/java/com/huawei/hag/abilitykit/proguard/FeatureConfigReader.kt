package com.huawei.hag.abilitykit.proguard

/**
 * Reads the cloud feature flags of one feature key (black labels, grey state, rules, package
 * white list, update time).
 */
interface FeatureConfigReader {
    suspend fun getFeatureBlackLabelList(key: String): List<Int>

    suspend fun getFeatureGreyState(key: String): Boolean

    suspend fun getFeatureRuleList(key: String): List<String>

    suspend fun getFeatureSupportPackageList(key: String): List<String>

    suspend fun getUpdateTime(key: String): Long
}
