/*
 * Converter that ignores the cloud JSON it receives and always returns no native cards.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

import com.google.gson.JsonObject

class EmptyCardDataConverter:NativeCardDataConverter {
    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        return emptyList()
    }
}
