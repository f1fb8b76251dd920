/*
 * Holds a provider result whose payload is a mutable, nullable list of commodity items, passing
 * area, provider info and favorite app to BaseProviderResult.
 */
package com.huawei.scanner.shopcommonmodule.bean

import android.graphics.Rect
import com.huawei.common.bean.ProviderInfo

/**
 * Native图文卡片实体类
 *
 */
class NativeCardProviderResult(areaCoordinate: Rect? = null,
                               providerInfo: ProviderInfo = ProviderInfo(),
                               var commodityItems: ArrayList<CommodityItem>? = ArrayList(),
                               favoriteApp: String = "") : BaseProviderResult(areaCoordinate, providerInfo, favoriteApp) {
    /**
     * Prints only providerInfo, as NativeCardProviderResult{ProviderInfo='…'}, so commodity items
     * never appear.
     */
    override fun toString(): String {
        return "NativeCardProviderResult{" +
                "ProviderInfo='" + providerInfo + '\''.toString() +
                '}'.toString()
    }
}
