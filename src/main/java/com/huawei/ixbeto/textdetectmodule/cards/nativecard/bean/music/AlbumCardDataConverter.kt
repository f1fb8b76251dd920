/*
 * Turns one cloud JSON object into at most one album card. A Gson instance from Koin parses the
 * JSON into the nullable cloud model. Each field is then copied, with null becoming an empty
 * string or false. A null parse result falls back to a blank card, which fails validity, so the
 * caller gets an empty list.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToAlbumCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlbumCardDataConverter : NativeCardDataConverter, KoinComponent {

    override fun convertCloudDataToNativeData(
        cloudData: JsonObject
    ): List<BaseNativeCardData> {
        // The property delegate fetches Gson from the Koin container, once per call of
        // convertCloudDataToNativeData.
        val gson: Gson by inject()
        val albumCardData = gson.convertJsonToAlbumCardData(cloudData)
        val nativeCardData = albumCardData?.run {
            convertToNativeData(this)
        } ?: AlbumNativeCardData()

        // Validity means a non-blank album name, so a cloud albumName of "  " or null yields an
        // empty list.
        return if (nativeCardData.isValid()) listOf(nativeCardData) else emptyList()
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: AlbumCardCloudData): AlbumNativeCardData {
        Logger.debug(TAG, "convertToNativeData enter")
        return AlbumNativeCardData().also {
            it.id = cloudData.id ?: ""
            it.sourceId = cloudData.sourceId ?: ""
            it.albumName = cloudData.albumName ?: ""
            it.singerNames = cloudData.singerNames ?: ""
            it.img = cloudData.img ?: ""
            it.shareUrl = cloudData.shareUrl ?: ""
            it.packageName = cloudData.packageName ?: ""
            // toBoolean is true only for "true" in any letter case, so "yes" or "1" becomes false.
            it.isHag = cloudData.isHag?.toBoolean() ?: false
            it.publishTime = cloudData.publishTime ?: ""
            it.language = cloudData.language ?: ""
            it.score = cloudData.score ?: ""
            it.style = cloudData.style ?: ""
            it.hasDetail = cloudData.hasDetail?.toBoolean() ?: false
            it.source = cloudData.source ?: ""
        }.apply { Logger.debug(TAG, "convertCloudData nativeData: ${isValid()}") }
    }

    companion object {
        private const val TAG = "AlbumCardDataConverter"
    }
}
