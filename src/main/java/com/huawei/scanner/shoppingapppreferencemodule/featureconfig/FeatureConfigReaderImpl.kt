/*
 * Implements FeatureConfigReader by routing each call through FeatureConfigReaderFactory. Every
 * method logs the key, asks the factory for a reader chosen by that key and forwards the same key
 * to it. Null results fall back to an empty list, false or 0L. Only the grey-state query has a
 * side effect: it caches the resolved flag in preferences.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig

import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import javax.inject.Inject
import org.koin.core.component.KoinComponent

/**
 * 功能配置读取类，按 key 委托给对应的读取实例
 */
class FeatureConfigReaderImpl @Inject constructor() : KoinComponent, FeatureConfigReader {
    companion object {
        private const val TAG = "FeatureConfigFetcher"
    }
    /**
     * Built lazily, so Koin is first touched on the first query rather than when Hilt constructs
     * this class.
     */
    private val featureConfigReaderFactory by lazy {
        FeatureConfigReaderFactory()
    }

    /**
     * 获取指定功能开关的黑名单
     */
    override suspend fun getFeatureBlackLabelList(key: String): List<Int> {
        Logger.log(TAG, "getFeatureSupportLabelList, key: $key")
        // The fallback gives callers a new empty list whenever the delegated call yields null.
        return featureConfigReaderFactory.create(key)?.getFeatureBlackLabelList(key) ?: ArrayList()
    }

    /**
     * 获取指定功能开关的灰度状态
     */
    override suspend fun getFeatureGreyState(key: String): Boolean {
        Logger.log(TAG, "getFeatureGreyState, key: $key")
        val featureSwitch = featureConfigReaderFactory.create(key)?.getFeatureGreyState(key)
        val isFeatureOpen = featureSwitch ?: false
        // 缓存灰度状态
        PreferenceUtil.writeBoolean(key, isFeatureOpen)
        return isFeatureOpen
    }

    /**
     * 获取指定功能服务规则
     */
    override suspend fun getFeatureRuleList(key: String): List<String> {
        Logger.log(TAG, "getFeatureRuleList, key: $key")
        return featureConfigReaderFactory.create(key)?.getFeatureRuleList(key) ?: ArrayList()
    }

    /**
     * 获取指定功能白名单
     */
    override suspend fun getFeatureSupportPackageList(key: String): List<String> {
        Logger.log(TAG, "getFeatureSupportPackageList, key: $key")
        return featureConfigReaderFactory.create(key)?.getFeatureSupportPackageList(key) ?: ArrayList()
    }

    /**
     * 获取指定功能的数据更新时间
     */
    override suspend fun getUpdateTime(key: String): Long {
        Logger.log(TAG, "getUpdateTime, key: $key")
        // 0L is returned when the reader gives no update time.
        return featureConfigReaderFactory.create(key)?.getUpdateTime(key) ?: 0L
    }
}
