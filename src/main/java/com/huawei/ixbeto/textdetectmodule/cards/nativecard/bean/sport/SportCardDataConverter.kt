/*
 * Maps a cloud JsonObject to a list holding at most one sport card. Gson and the
 * convertJsonToSportCardData extension produce a SportCardCloudData, and each of its nullable
 * fields is copied with null replaced by "". The list holds the card only if it passes isValid,
 * which needs a non-blank name; otherwise the list is empty.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToSportCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * convert cloud data to sport native card
 */
internal class SportCardDataConverter: KoinComponent, NativeCardDataConverter {

    companion object {
        private const val TAG = "SportCardDataConverter"
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // The local delegate resolves Gson from Koin when it is first used inside this call.
        val gson: Gson by inject()
        val sportCloudData = gson.convertJsonToSportCardData(cloudData)
        // If conversion yields null, the default card has name "", fails isValid, and leads to an
        // empty list.
        val sportNativeCardData = sportCloudData?.let { convertToNativeData(it) } ?: SportNativeCardData()
        return if (sportNativeCardData.isValid()) listOf(sportNativeCardData) else emptyList()
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: SportCardCloudData): SportNativeCardData {
        Logger.d(TAG, "convertToNativeData enter")
        return SportNativeCardData().apply {
            id = cloudData.id ?: ""
            name = cloudData.name ?: ""
            img = cloudData.img ?: ""
            coach = cloudData.coach ?: ""
            liveWebUrl = cloudData.liveWebUrl ?: ""
            liveSdkUrl = cloudData.liveSdkUrl ?: ""
            packageName = cloudData.packageName ?: ""
            teamSource = cloudData.teamSource ?: ""
            rankDesc = cloudData.rankDesc ?: ""
            Logger.d(TAG, "convertCloudData nativeData: ${isValid()}")
        }
    }
}
