/*
 * Answers feature-switch queries from rows in the feature table, read by key through a
 * Koin-injected DAO. It falls back to a default FeatureEntity when the row is missing or the read
 * throws. Unlike the express reader, the grey state comes straight from the row's available text
 * rather than from device checks.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.readers

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureEntity
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database.FeatureConfigDao
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 配置读取的实现类，通过存储在数据库中的相应数据来判断相应功能的开关。
 */
class ExtraConfigReaderImpl : KoinComponent, FeatureConfigReader {
    companion object {
        private const val TAG = "ExtraConfigReaderImpl"
        private const val TRUE = "true"
    }

    private val featureConfigDao: FeatureConfigDao by inject()

    /**
     * A missing row and a DAO RuntimeException both give a default-constructed FeatureEntity, so
     * every getter below returns that entity's field values instead of failing.
     */
    private fun getFeatureConfigEntityFromDataBase(key: String): FeatureEntity {
        return try {
            featureConfigDao.getFeatureConfigByKey(key) ?: FeatureEntity()
        } catch (e: RuntimeException) {
            FeatureEntity()
        }
    }

    override suspend fun getFeatureBlackLabelList(key: String): List<Int> {
        Logger.i(TAG, "getFeatureSupportLabelList, key: $key")
        val featureEntity = getFeatureConfigEntityFromDataBase(key)
        return featureEntity.blackLabelList
    }

    override suspend fun getFeatureGreyState(key: String): Boolean {
        Logger.i(TAG, "getFeatureGreyState, key: $key")
        val featureEntity = getFeatureConfigEntityFromDataBase(key)
        // Case-sensitive exact match: only the text true enables the feature, while True, 1 or
        // null give false.
        return TextUtils.equals(TRUE, featureEntity.available)
    }

    override suspend fun getFeatureRuleList(key: String): List<String> {
        Logger.i(TAG, "getFeatureRuleList, key: $key")
        return getFeatureConfigEntityFromDataBase(key).availableRuleList
    }

    override suspend fun getFeatureSupportPackageList(key: String): List<String> {
        Logger.i(TAG, "getFeatureSupportPackageList, key: $key")
        val featureEntity = getFeatureConfigEntityFromDataBase(key)
        Logger.d(TAG, "featureEntity.availablePkgList: ${featureEntity.availablePkgList}")
        return featureEntity.availablePkgList
    }

    override suspend fun getUpdateTime(key: String): Long {
        Logger.i(TAG, "getUpdateTime, key: $key")
        return getFeatureConfigEntityFromDataBase(key).time
    }
}
