/*
 * Turns a cloud JSON object into map card data. A Gson extension parses the JSON into
 * MapCardCloudData, and convertToNativeData copies its fields into a MapNativeCardData, replacing
 * nulls with empty strings. The result is returned as a one-element list only when it is valid. A
 * null parse result becomes an empty MapNativeCardData, which is invalid, so the method returns an
 * empty list.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.map

import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger as LogUtil
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToMapCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 地图数据转换器
 */
internal class MapCardDataConverter : NativeCardDataConverter, KoinComponent {
    companion object {
        private const val TAG = "MapCardDataConverter"
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // Gson is resolved through Koin on every call.
        val converterData = inject<Gson>().value.convertJsonToMapCardData(cloudData)
        val nativeData = converterData?.let {
            convertToNativeData(it)
        } ?: MapNativeCardData()

        // For example, a null displayName in the cloud data becomes "", which fails isValid, so
        // the result is emptyList().
        return if (nativeData.isValid()) listOf(nativeData) else emptyList()
    }

    /**
     * 将云侧解析数据转换为端侧使用的原生数据
     *
     * @param cloudData 云侧解析数据
     */
    internal fun convertToNativeData(cloudData: MapCardCloudData): MapNativeCardData {
        LogUtil.debug(TAG, "convertToNativeData enter")
        val nativeData = MapNativeCardData().apply {
            displayName = cloudData.displayName ?: ""
            address = cloudData.address ?: ""
            lng = cloudData.lng ?: ""
            lat = cloudData.lat ?: ""
        }
        LogUtil.debug(TAG, "convertToNativeData nativeData: ${nativeData.isValid()}")
        return nativeData
    }
}
