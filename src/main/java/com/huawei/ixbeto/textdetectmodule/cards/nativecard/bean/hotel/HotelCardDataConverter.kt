/*
 * Turns a hotel card's cloud JSON into a list of native card data for display. Gson is fetched
 * through Koin and parses the JSON into HotelCardCloudData, whose nullable strings are then copied
 * into a HotelNativeCardData with defaults and numeric parsing. The result is returned only when
 * its isValid check passes.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToHotelCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 酒店卡片数据转换器
 */
class HotelCardDataConverter: NativeCardDataConverter, KoinComponent {
    companion object {
        private const val TAG = "HotelCardDataConverter"
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        val gson = inject<Gson>().value
        val convertEntity = gson.convertJsonToHotelCardData(cloudData)
        // A failed parse falls back to a default HotelNativeCardData, which still goes through the
        // same isValid check.
        val nativeData = if (convertEntity == null) HotelNativeCardData() else convertToNativeData(convertEntity)
        // The result has either one item or none, never more.
        return if (nativeData.isValid()) listOf(nativeData) else emptyList()
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: HotelCardCloudData): HotelNativeCardData {
        Logger.debug(TAG, "convertToNativeData enter")

        val nativeData = HotelNativeCardData()

        nativeData.hotelName = cloudData.hotelName ?: ""
        nativeData.address = cloudData.address ?: ""
        nativeData.hotelId = cloudData.hotelId ?: ""
        nativeData.id = cloudData.id ?: ""
        // toIntOrNull rejects decimals, so "350" gives 350, while "350.5" or "abc" give 0.
        nativeData.distance = cloudData.distance?.toIntOrNull() ?: 0
        // String.toBoolean is true only for "true" in any letter case, so "1" or "yes" give false.
        nativeData.hasDetail = cloudData.hasDetail?.toBoolean() ?: false
        nativeData.hotelExteriorImg = cloudData.hotelExteriorImg ?: ""
        nativeData.lat = cloudData.lat ?: ""
        nativeData.lng = cloudData.lng ?: ""
        // "4.5" gives 4.5; a missing or unparseable score gives 0.0.
        nativeData.score = cloudData.score?.toDoubleOrNull() ?: 0.0
        nativeData.starLevel = cloudData.starLevel?.toIntOrNull() ?: 0
        nativeData.telephone = cloudData.telephone ?: ""
        nativeData.webUrl = cloudData.webUrl ?: ""
        nativeData.deepLinkUrl = cloudData.deepLinkUrl ?: ""
        nativeData.appPackage = cloudData.appPackage ?: ""
        nativeData.deepLinkUrlList = cloudData.deepLinkUrlList ?: ""
        nativeData.appPackageList = cloudData.appPackageList ?: ""

        Logger.debug(TAG, "convertCloudData nativeData: ${nativeData.isValid()}")

        return nativeData
    }
}
