/*
 * Converts one cloud JSON object into at most one video card. A Gson extension parses the JSON
 * into VideoCardCloudData, then convertToNativeData copies each field, turning nulls into empty
 * strings or false. The card type given at construction picks the sub video type label. A card
 * without a non-blank video name is dropped, so callers get a one-item or empty list.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToVideoCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VideoCardDataConverter(private val cardType: Int) : NativeCardDataConverter, KoinComponent {

    /**
     * Maps card type codes 0, 1, 2 and 9 to a label; any other code gives an empty string. For
     * example, cardType 9 gives "anime".
     */
    private fun getSubVideoType(): String {
        return when (cardType) {
            0 -> "movie"
            1 -> "series"
            2 -> "variety"
            9 -> "anime"
            else -> ""
        }
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // Gson is fetched from Koin lazily, on the first read of this local within the call.
        val gson: Gson by inject()
        val convertedData = gson.convertJsonToVideoCardData(cloudData)
        // A null parse result falls back to an empty card, whose blank name fails isValid and so
        // yields an empty list.
        val nativeCardData = convertedData?.run { convertToNativeData(this) } ?: VideoNativeCardData()
        return if (nativeCardData.isValid()) listOf(nativeCardData) else emptyList()
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: VideoCardCloudData): VideoNativeCardData {
        Logger.debug(TAG, "convertToNativeData enter")
        val nativeData = VideoNativeCardData()
        nativeData.id = cloudData.id.orEmpty()
        nativeData.videosource = cloudData.videosource.orEmpty()
        nativeData.videoType = cloudData.videoType.orEmpty()
        nativeData.videoName = cloudData.videoName.orEmpty()
        // String.toBoolean is true only for "true" in any case; a null or any other text gives
        // false.
        nativeData.hasDetail = cloudData.hasDetail?.toBoolean() ?: false
        nativeData.types = cloudData.types.orEmpty()
        nativeData.districts = cloudData.districts.orEmpty()
        nativeData.releaseDate = cloudData.releaseDate.orEmpty()
        nativeData.generalMark = cloudData.generalMark.orEmpty()
        nativeData.length = cloudData.length.orEmpty()
        nativeData.logo = cloudData.logo.orEmpty()
        nativeData.hasUrl = cloudData.hasUrl?.toBoolean() ?: false
        nativeData.videoUrl = cloudData.videoUrl.orEmpty()
        nativeData.shareUrl = cloudData.shareUrl.orEmpty()
        nativeData.doubanUrl = cloudData.doubanUrl.orEmpty()
        nativeData.episodeTotal = cloudData.episodeTotal.orEmpty()
        nativeData.source = cloudData.source.orEmpty()
        nativeData.pkgName = cloudData.pkgName.orEmpty()
        nativeData.deeplink = cloudData.deeplink.orEmpty()
        // Depends on the constructor's cardType, not on the cloud data.
        nativeData.subVideoType = getSubVideoType()
        // A missing list becomes empty, so isSupportLocalPlay returns false for it.
        nativeData.detailUrls = cloudData.detailUrls ?: ArrayList()
        Logger.debug(TAG, "convertCloudData nativeData: ${nativeData.isValid()}")
        return nativeData
    }

    companion object {
        private const val TAG = "VideoCardDataConverter"
    }
}
