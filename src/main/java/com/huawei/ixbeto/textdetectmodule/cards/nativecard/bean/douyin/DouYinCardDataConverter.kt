/*
 * Turns a cloud JSON object into at most one douyin native card. convertCloudDataToNativeData
 * parses the JSON with an injected Gson into DouYinCardCloudData. It then maps that field by field
 * through convertToNativeData and keeps the result only if it passes isValid. A null parse result,
 * an address on the cloud data, or a null or blank owner or title each end in an empty list.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin

import androidx.annotation.VisibleForTesting

import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToDouYinCardData

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * dou yin card data converter
 */
class DouYinCardDataConverter : NativeCardDataConverter, KoinComponent {
    companion object {
        private const val TAG = "DouYinCardDataConverter"
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // Gson comes lazily from Koin and is resolved when first used within this call.
        val gson: Gson by inject()
        val cloudDatas = gson.convertJsonToDouYinCardData(cloudData)
        // A null parse result falls back to an all-empty card, which fails isValid, so the caller
        // gets an empty list rather than null.
        val nativeData = if (cloudDatas == null) DouYinNativeCardData() else convertToNativeData(cloudDatas)
        return if (nativeData.isValid()) listOf(nativeData) else listOf()
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: DouYinCardCloudData): DouYinNativeCardData {
        Logger.debug(TAG, "convertToNativeData enter")
        val nativeData = DouYinNativeCardData()
        // Cards carrying an address are not shown as a douyin card
        if (cloudData.address != null) {
            Logger.warn(TAG, "convertCloudData cloudData contains address")
            // The card is returned with all fields still empty, so isValid fails and
            // convertCloudDataToNativeData drops it.
            return nativeData
        }
        nativeData.id = cloudData.id ?: ""
        nativeData.originCode = cloudData.originCode ?: ""
        // Owner gets an "@" prefix, so "abc" becomes "@abc". A null or blank owner stays empty,
        // which makes the card invalid.
        nativeData.owner = if (cloudData.owner != null && !cloudData.owner.isBlank()) "@${cloudData.owner}" else ""
        nativeData.image = cloudData.image ?: ""
        nativeData.size = cloudData.size ?: ""
        nativeData.description = cloudData.description ?: ""
        nativeData.updateTime = cloudData.updateTime ?: ""
        nativeData.title = cloudData.title ?: ""
        nativeData.subTitle = cloudData.subTitle ?: ""
        nativeData.contentType = cloudData.contentType ?: ""
        nativeData.deepLinkUrl = cloudData.deepLinkUrl ?: ""
        nativeData.webURL = cloudData.webURL ?: ""
        nativeData.appPackage = cloudData.appPackage ?: ""
        nativeData.cpName = cloudData.cpName ?: ""
        nativeData.logoUrl = cloudData.logoUrl ?: ""

        Logger.debug(TAG, "convertToNativeData nativeData: ${nativeData.isValid()}")

        return nativeData
    }
}
