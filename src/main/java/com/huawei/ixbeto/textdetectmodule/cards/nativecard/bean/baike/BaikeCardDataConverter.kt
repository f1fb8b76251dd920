/*
 * Turns one cloud JSON object into a list of native card beans, holding at most one baike card and
 * one weibo card. convertCloudDataToNativeData parses the JSON with an injected Gson, builds both
 * beans from the same parsed object and keeps only those whose isValid passes. The helper methods
 * replace every null cloud field with an empty string, so the beans never hold null.
 * convertCelebrityInfo and convertKeyInfo fill the nested celebrity block of the baike bean.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToBaikeCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BaikeCardDataConverter : NativeCardDataConverter, KoinComponent {

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // Koin's inject is lazy, so the Gson instance is resolved on first use in the next line,
        // not at declaration.
        val gson: Gson by inject()
        // If parsing yields null, no card is produced and the caller gets an empty list.
        val baikeCardCloudData = gson.convertJsonToBaikeCardData(cloudData) ?: return emptyList()
        val weiboCardNativeData = convertToWeiboData(baikeCardCloudData)
        val baikeCardData = convertToBaikeData(baikeCardCloudData)

        // The baike card always comes before the weibo card. For example, a non-blank title plus
        // all four required weibo fields gives two items, while a blank title with complete weibo
        // fields gives only the weibo card.
        if (baikeCardData.isValid() && weiboCardNativeData.isValid()) {
            return listOf(baikeCardData, weiboCardNativeData)
        } else if (baikeCardData.isValid()){
            return listOf(baikeCardData)
        } else if (weiboCardNativeData.isValid()){
            return listOf(weiboCardNativeData)
        }
        return emptyList()
    }

    @VisibleForTesting
    internal fun convertToBaikeData(cloudData: BaikeCardCloudData): BaikeNativeCardData {
        Logger.info(TAG, "convertToBaikeData enter")
        val baikeCardNativeData = BaikeNativeCardData()
        // With no baike block, the bean keeps its empty defaults, so its isValid fails and the
        // caller drops it.
        val baikeInfo = cloudData.baike ?: return baikeCardNativeData
        baikeCardNativeData.apply {
            baikeUrl = baikeInfo.baikeUrl ?: ""
            baikeId = baikeInfo.baikeId ?: ""
            baikeTitle = baikeInfo.baikeTitle ?: ""
            baikeAbstract = baikeInfo.baikeAbstract ?: ""
            baikeImg = baikeInfo.baikeImg ?: ""
            // This runs even when the cloud celebrity block is null, which yields empty KeyInfo
            // values throughout.
            baikeCelebrityInfo = convertCelebrityInfo(baikeInfo.baikeCelebrityInfo)
        }
        return baikeCardNativeData
    }

    @VisibleForTesting
    internal fun convertCelebrityInfo(
        baikeCelebrityInfo: BaikeCardCloudData.BaikeCelebrityInfo?
    ): BaikeNativeCardData.CelebrityInfo {
        // A null input yields a CelebrityInfo whose four KeyInfo values are all empty, so its
        // isValid returns false.
        return BaikeNativeCardData.CelebrityInfo(
                chName = convertKeyInfo(baikeCelebrityInfo?.chName),
                flName = convertKeyInfo(baikeCelebrityInfo?.flName),
                aliasName = convertKeyInfo(baikeCelebrityInfo?.aliasName),
                nationality = convertKeyInfo(baikeCelebrityInfo?.nationality),
                source = baikeCelebrityInfo?.source ?: ""
        )
    }

    @VisibleForTesting
    internal fun convertKeyInfo(keyInfo: BaikeCardCloudData.KeyInfo?): BaikeNativeCardData.KeyInfo {
        return BaikeNativeCardData.KeyInfo(
                key = keyInfo?.key ?: "",
                value = keyInfo?.value ?: ""
        )
    }

    @VisibleForTesting
    internal fun convertToWeiboData(cloudData: BaikeCardCloudData): WeiboNativeCardData {
        Logger.info(TAG, "convertToWeiboData enter")
        // The weibo fields are read from the top level of the cloud data, not from the baike
        // block, so a weibo card can exist without any baike data.
        val weiboCardNativeData = WeiboNativeCardData()
        weiboCardNativeData.apply {
            weiboId = cloudData.weiboId ?: ""
            weiboName = cloudData.weiboName ?: ""
            weiboUrl = cloudData.weiboUrl ?: ""
            weiboImg = cloudData.weiboImg ?: ""
            weiboAbstract = cloudData.weiboAbstract ?: ""
            id = cloudData.id ?: ""
            celebrityId = cloudData.celebrityId ?: ""
            celebrityName = cloudData.celebrityName ?: ""
            source = cloudData.source ?: ""
            weiboPackage = cloudData.weiboPackage ?: ""
            weiboPackageList = cloudData.weiboPackageList ?: ""
            weiboAPk = cloudData.weiboAPk ?: ""
            weiboAPkList = cloudData.weiboAPkList ?: ""
        }
        return weiboCardNativeData
    }

    companion object {
        private const val TAG = "BaikeCardDataConverter"
    }
}
