/*
 * Contract for turning one cloud JSON object into a list of native card beans, which may be empty.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

import com.google.gson.JsonObject

interface NativeCardDataConverter {
    fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData>
}
