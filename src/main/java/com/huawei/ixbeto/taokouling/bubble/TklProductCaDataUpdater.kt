/*
 * Plugs the taokouling preference key, feature key, log tag and CA client into the shared
 * ProductCaDataUpdater, and overrides updateRule with an empty body.
 */
package com.huawei.ixbeto.taokouling.bubble

import com.huawei.hag.abilitykit.proguard.CaClient
import com.huawei.ixbeto.taokouling.caclient.TklProductCaClientTkl
import com.huawei.ixbeto.taokouling.common.ProductCaDataUpdater
import org.koin.core.component.inject

/**
 * 淘口令 CA 数据更新器
 */
class TklProductCaDataUpdater : ProductCaDataUpdater() {

    /** CA 数据下发（空实现） */
    override suspend fun updateRule() {
    }

    override fun getPreferenceKey(): String = "command_direct_recommend"

    override fun getFeatureKey(): String = "taokouling"

    /**
     * The inject delegate is local to this method, so Koin resolves TklProductCaClientTkl on each
     * call, at the moment caClient is read below.
     */
    override fun getCaClient(): CaClient {
        /** CA 客户端实例，每次调用时通过 Koin 获取 */
        val caClient by inject<TklProductCaClientTkl>()
        return caClient
    }

    override fun getLogTag(): String = "TklProductCaDataUpdater"
}
