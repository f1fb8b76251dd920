/*
 * Turns a cloud JSON object into at most one single-song native card. Gson, injected through Koin,
 * parses the object into the cloud bean. convertToNativeData then copies the fields with
 * null-to-empty defaults. The result goes back as a one-item list only if it passes isValid,
 * otherwise as an empty list.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToSingleCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SingleSongCardDataConverter : NativeCardDataConverter, KoinComponent {
    companion object {
        private const val TAG = "MusicCardDataConverter"
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // The Koin delegate resolves Gson lazily, on its first read in the next line.
        val gson: Gson by inject()
        val musicCardCloudData = gson.convertJsonToSingleCardData(cloudData)
        // If parsing yields null, a default-built card is used, so the same validity check decides
        // the result.
        val musicNativeCardData = if (musicCardCloudData == null) {
            SingleSongNativeCardData()
        } else {
            convertToNativeData(musicCardCloudData)
        }
        return if (musicNativeCardData.isValid()) {
            listOf(musicNativeCardData)
        } else {
            emptyList()
        }
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: SingleSongCardCloudData): SingleSongNativeCardData {
        Logger.debug(TAG, "convertToNativeData enter")
        return SingleSongNativeCardData().apply {
            id = cloudData.id.orEmpty()
            gid = cloudData.gid.orEmpty()
            musicName = cloudData.musicName.orEmpty()
            celebrityName = cloudData.celebrityName.orEmpty()
            albumName = cloudData.albumName.orEmpty()
            img = cloudData.img.orEmpty()
            shareUrl = cloudData.shareUrl.orEmpty()
            packageName = cloudData.packageName.orEmpty()
            // String.toBoolean is true only for "true" in any letter case, so "yes", "1" or null
            // all give false.
            isHag = cloudData.isHag?.toBoolean() ?: false
            hasDetail = cloudData.hasDetail?.toBoolean() ?: false
            source = cloudData.source.orEmpty()
            publishTime = cloudData.publishTime.orEmpty()
            style = cloudData.style.orEmpty()
            language = cloudData.language.orEmpty()
            // This only logs validity. The card is returned either way, and the caller filters it.
            Logger.debug(TAG, "convertCloudData nativeData: ${isValid()}")
        }
    }
}
