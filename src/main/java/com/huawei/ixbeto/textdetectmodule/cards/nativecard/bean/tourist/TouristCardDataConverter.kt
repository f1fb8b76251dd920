/*
 * Turns one cloud JSON object into a list of at most one tourist card. A Gson extension parses the
 * JSON into the nullable cloud model. convertToNativeData then copies that model into the mutable
 * native model, turning null strings into empty ones and string flags into booleans. When parsing
 * yields null, an empty native card stands in. That card fails the validity check, so the caller
 * gets an empty list.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToTouristCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TouristCardDataConverter : NativeCardDataConverter, KoinComponent {
    companion object {
        private const val TAG = "TouristCardDataConverter"
    }

    /**
     * convert cloud data to native data
     *
     * @param cloudData cloud data as json
     */
    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // Gson comes from Koin through a lazy local delegate, so it is resolved on first use
        // within each call rather than held as a field.
        val gson: Gson by inject()
        val nativeData = gson.convertJsonToTouristCardData(cloudData)?.let { convertToNativeData(it) }
            ?: TouristNativeCardData()
        // Example: a payload whose poiName is "  " or missing gives a card that fails isValid, so
        // the result is an empty list.
        return if (nativeData.isValid()) listOf(nativeData) else emptyList()
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: TouristCardCloudData): TouristNativeCardData {
        Logger.info(TAG, "convertToNativeData enter")
        val nativeData = TouristNativeCardData().apply {
            id = cloudData.id ?: ""
            poiId = cloudData.poiId ?: ""
            poiName = cloudData.poiName ?: ""
            poiUrl = cloudData.poiUrl ?: ""
            logo = cloudData.logo ?: ""
            score = cloudData.score ?: ""
            address = cloudData.address ?: ""
            openTime = cloudData.openTime ?: ""
            ticket = cloudData.ticket ?: ""
            telephone = cloudData.telephone ?: ""
            lng = cloudData.lng ?: ""
            lat = cloudData.lat ?: ""
            deeplink = cloudData.deeplink ?: ""
            // String.toBoolean ignores case: "TRUE" gives true, while "yes" or "1" give false, as
            // does a missing value.
            isHag = cloudData.isHag?.toBoolean() ?: false
            hasDetail = cloudData.hasDetail?.toBoolean() ?: false
        }
        Logger.info(TAG, "convertCloudData nativeData: ${nativeData.isValid()}")
        return nativeData
    }
}
