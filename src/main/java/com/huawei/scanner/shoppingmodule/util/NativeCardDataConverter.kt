/*
 * Turns the provider at one index of a cloud shopping bean into a native-card result.
 * convertProviderResult copies that provider's info and the bean's rect, then asks
 * getCommodityItems for the commodity list. That helper keeps only the shopping entries whose
 * provider equals the provider's name, in their original order. It maps each entry's fields onto a
 * CommodityItem, adding the provider's ability id, record type and name. Nothing is shared between
 * calls.
 */
package com.huawei.scanner.shoppingmodule.util

import android.text.TextUtils
import com.huawei.common.bean.ExtendInfo
import com.huawei.common.bean.ProviderInfo
import com.huawei.common.bean.ShopCommonBean
import com.huawei.scanner.shopcommonmodule.bean.CommodityItem
import com.huawei.scanner.shopcommonmodule.bean.NativeCardProviderResult
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import app.util.JsonUtil

object NativeCardDataConverter {
    /**
     * Returns an empty list when no entry matches the provider's name. Entries sharing that name
     * are all kept, so duplicates give duplicate cards.
     */
    private fun getCommodityItems(providerInfo: ProviderInfo, shoppingInfo: Array<ShopCommonBean>) : ArrayList<CommodityItem> {
        val commodityItems = ArrayList<CommodityItem>()
        val size = shoppingInfo.size
        for (j in 0 until  size) {
            val bean = shoppingInfo[j]
            if (TextUtils.equals(bean.provider, providerInfo.name)) {
                val commodityItem = CommodityItem().apply {
                    title = bean.name
                    thumbnail = bean.mainImage
                    price = bean.minPrice
                    // A null maxPrice, couponInfo or soldNum becomes an empty string rather than
                    // null.
                    originalPrice = bean.maxPrice ?: ""
                    storeName = bean.storeName
                    unit = bean.priceUnit
                    linkUrl = bean.url
                    deepLinkUrl = bean.deepLinkUrl
                    quickAppUrl = bean.quickAppUrl
                    hagAbilityId = providerInfo.hagAbilityId
                    storePackageName = bean.storeAppName
                    recordType = providerInfo.recordType
                    typeName = providerInfo.name
                    couponInfo = bean.couponInfo ?: ""
                    soldNum = bean.soldNum ?: ""
                    // extendInfo is a JSON string, and shipFrom and discount are set only when it
                    // parses into an ExtendInfo. Otherwise they keep CommodityItem's defaults.
                    if (bean.extendInfo != null) {
                        val extendInfo = JsonUtil.jsonToBean<ExtendInfo>(bean.extendInfo, ExtendInfo::class.java)
                        if (extendInfo != null) {
                            shipFrom = extendInfo.tags.shipFrom
                            discount = extendInfo.tags.hwDiscount
                        }
                    }
                }
                commodityItems.add(commodityItem)
            }
        }
        return commodityItems
    }
    /**
     * i must be a valid index into providersInfo, or the lookup throws.
     */
    fun convertProviderResult(hwResult: HwShoppingBean, i: Int) : NativeCardProviderResult {
        val result = NativeCardProviderResult()
        val providerInfo = hwResult.result.providersInfo[i]
        result.providerInfo = providerInfo.copy()

        val shoppingInfo = hwResult.result.shoppingInfo

        result.commodityItems = getCommodityItems(providerInfo, shoppingInfo)
        result.rect = hwResult.result.rect
        return result
    }
}
