/*
 * Turns one cloud JSON object into a single-element list of TaobaoSubCardData. A Gson instance
 * resolved from Koin parses the object through convertJsonToSubTaobaoCardData. A parsed result is
 * copied field by field into a fresh instance. A failed parse yields a default instance with empty
 * URLs instead, which fails isValid and is dropped by TaobaoNativeCardData.addSubTaobaoCardData.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger as LogUtil
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToSubTaobaoCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TaobaoSubCardDataConverter : NativeCardDataConverter, KoinComponent {
    companion object {
        private const val TAG = "TaobaoSubCardDataConverter"
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // The Koin delegate is lazy, so Gson is only looked up when the next line first reads it.
        val gson by inject<Gson>()
        val subCloudData = gson.convertJsonToSubTaobaoCardData(cloudData)
        // A null means nothing could be parsed. The caller still gets exactly one element, never
        // an empty list.
        return if (subCloudData != null) {
            listOf(convertToNativeData(subCloudData))
        } else {
            listOf(TaobaoSubCardData())
        }
    }

    /**
     * Marked internal and VisibleForTesting so tests can call the copy step directly, without
     * JSON.
     */
    @VisibleForTesting
    internal fun convertToNativeData(cloudData: TaobaoSubCardData): TaobaoSubCardData {
        LogUtil.debug(TAG, "convertCloudData cloudData: $cloudData")
        // The returned object is separate from the parsed one. Any field added to
        // TaobaoSubCardData needs its own copy line below, or it stays empty.
        val nativeData = TaobaoSubCardData()
        nativeData.id = cloudData.id
        nativeData.appPackage = cloudData.appPackage
        nativeData.deepLinkUrl = cloudData.deepLinkUrl
        nativeData.image = cloudData.image
        nativeData.priceUnit = cloudData.priceUnit
        nativeData.types = cloudData.types
        nativeData.subTitle = cloudData.subTitle
        nativeData.soldNum = cloudData.soldNum
        nativeData.originPrice = cloudData.originPrice
        nativeData.logoUrl = cloudData.logoUrl
        nativeData.webUrl = cloudData.webUrl
        nativeData.originCode = cloudData.originCode
        nativeData.owner = cloudData.owner
        nativeData.size = cloudData.size
        nativeData.description = cloudData.description
        nativeData.updateTime = cloudData.updateTime
        nativeData.title = cloudData.title
        nativeData.contentType = cloudData.contentType
        nativeData.abilityId = cloudData.abilityId
        LogUtil.debug(
            TAG,
            "convertCloudData nativeData: $nativeData"
        )
        return nativeData
    }
}
