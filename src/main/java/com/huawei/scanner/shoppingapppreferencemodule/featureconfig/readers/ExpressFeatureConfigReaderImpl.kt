/*
 * Answers feature-switch queries for the express mini program from rows in the feature table, read
 * by key through a Koin-injected DAO. Each query looks the row up afresh. It falls back to a
 * default FeatureEntity when the row is missing or the read throws. Most queries return one stored
 * field. getFeatureGreyState instead matches the row's device-name and ROM-version lists against
 * the current device's OsInfoUtil values.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.readers

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureEntity
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database.FeatureConfigDao
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 快递小程序功能开关配置方案的实现类
 * 通过存储在数据库中的数据决定开关方案
 */
class ExpressFeatureConfigReaderImpl : KoinComponent, FeatureConfigReader {
    companion object {
        private const val TAG = "ExpressFeatureConfigReaderImpl"

        /**
         * Replaces an empty device name or ROM version, so the substring checks run against fixed
         * text.
         */
        private const val UNKNOWN = "unknown"
    }

    /**
     * Koin resolves this lazily on first use, so a FeatureConfigDao definition must be loaded
     * before any query runs.
     */
    private val featureConfigDao: FeatureConfigDao by inject()

    /**
     * A missing row and a RuntimeException from the DAO both yield a default-constructed
     * FeatureEntity, so callers never receive null.
     */
    private fun getFeatureConfigEntityFromDataBase(key: String): FeatureEntity {
        return try {
            featureConfigDao.getFeatureConfigByKey(key) ?: FeatureEntity()
        } catch (e: RuntimeException) {
            FeatureEntity()
        }
    }

    private fun getDefaultValueIfIsEmpty(originValue: String): String {
        return if (TextUtils.isEmpty(originValue)) UNKNOWN else originValue
    }

    override suspend fun getFeatureBlackLabelList(key: String): List<Int> {
        Logger.i(TAG, "getFeatureSupportLabelList, key: $key")
        val featureEntity = getFeatureConfigEntityFromDataBase(key)
        return featureEntity.blackLabelList
    }

    /**
     * Grey only when all three checks pass. List entries match as substrings, so the entry P60
     * matches the device name P60 Pro. An empty list makes its any() false, and the state false.
     */
    override suspend fun getFeatureGreyState(key: String): Boolean {
        Logger.i(TAG, "getFeatureGreyState, key: $key")
        val featureEntity = getFeatureConfigEntityFromDataBase(key)
        // 设备公知名称 例如：P60 Pro(华为)
        val deviceBrand = getDefaultValueIfIsEmpty(OsInfoUtil.getDeviceName())
        // 系统版本号 例如：4.1(开发者版)
        val harmonyVersion = getDefaultValueIfIsEmpty(OsInfoUtil.getRomVersion())
        val isRequiredHarmonyVersion = OsInfoUtil.isHarmonyTwoVersion()
        val isRequiredDeviceName = featureEntity.availableDeviceNameList.any { deviceBrand.contains(it) }
        val isRequiredRomVer = featureEntity.availableRomVerList.any { harmonyVersion.contains(it) }
        return isRequiredDeviceName && isRequiredRomVer && isRequiredHarmonyVersion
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
