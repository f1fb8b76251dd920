/*
 * Turns a cloud JSON object into at most one restaurant card. The injected Gson parses the JSON
 * into RestaurantCardCloudData. convertToNativeData then copies each field, parsing numbers and
 * booleans from strings and putting empty or zero defaults in place of nulls. The card is returned
 * in a one-element list only when isValid passes; otherwise the list is empty.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToRestaurantCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Restaurant card data converter.
 */
class RestaurantCardDataConverter : NativeCardDataConverter, KoinComponent {

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        val gson: Gson by inject()
        // A null parse result falls back to a blank card, which fails isValid because shopName is
        // blank, so the caller gets an empty list.
        val nativeData = gson.convertJsonToRestaurantCardData(cloudData)?.let {
            convertToNativeData(it)
        } ?: RestaurantNativeCardData()
        return if (nativeData.isValid()) {
            listOf(nativeData)
        } else {
            listOf()
        }
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: RestaurantCardCloudData): RestaurantNativeCardData {
        Logger.info(TAG, "convertToNativeData enter")
        val nativeData = RestaurantNativeCardData()
        nativeData.address = cloudData.address ?: ""
        // Text that does not parse becomes zero, just like a missing value: "12.5" gives 12.5, but
        // "abc" gives 0.0. The same holds for cityId, distance and rate.
        nativeData.avgCost = cloudData.avgCost?.toDoubleOrNull() ?: 0.0
        nativeData.businessHours = cloudData.businessHours ?: ""
        nativeData.categoryName = cloudData.categoryName ?: ""
        nativeData.cityId = cloudData.cityId?.toIntOrNull() ?: 0
        nativeData.cityName = cloudData.cityName ?: ""
        nativeData.distance = cloudData.distance?.toLongOrNull() ?: 0L
        nativeData.lat = cloudData.lat ?: ""
        nativeData.lng = cloudData.lng ?: ""
        nativeData.id = cloudData.id ?: ""
        // Empty entries are dropped. Each kept url makes a new array through plus, so the urls
        // keep their cloud order.
        cloudData.imgUrls?.forEach { url ->
            if (!TextUtils.isEmpty(url)) {
                nativeData.imgUrls = nativeData.imgUrls + url
            }
        }
        nativeData.phone = cloudData.phone ?: ""
        nativeData.rate = cloudData.rate?.toDoubleOrNull() ?: 0.0
        nativeData.shopId = cloudData.shopId ?: ""
        nativeData.shopName = cloudData.shopName ?: ""
        // toBoolean is true only for "true" in any letter case, so a value like "yes" or "1" gives
        // false.
        nativeData.hasDetail = cloudData.hasDetail?.toBoolean() ?: false
        nativeData.webUrl = cloudData.webUrl ?: ""
        nativeData.deepLinkUrl = cloudData.deepLinkUrl ?: ""
        nativeData.meituanPackage = cloudData.meituanPackage ?: ""
        nativeData.deepLinkUrlList = cloudData.deepLinkUrlList ?: ""
        nativeData.meituanPackageList = cloudData.meituanPackageList ?: ""
        // Only the validity flag is logged, not the field values.
        Logger.info(TAG, "convertCloudData nativeData: ${nativeData.isValid()}")
        return nativeData
    }

    companion object {
        private const val TAG = "RestaurantCardDataConverter"
    }
}
