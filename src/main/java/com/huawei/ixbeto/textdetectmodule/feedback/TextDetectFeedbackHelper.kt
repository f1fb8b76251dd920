/*
 * Builds the JSON body of a feedback upload. It packs the segmented words from the last stored
 * CardFeatureFlags, the device name, ROM version and language from OsInfoUtil, the trigger package
 * name from startup info, and the positive flag into a FeedbackInfo, then serializes it with Gson.
 * setWordSegInfo must run before getUploadInfo for the words to be included.
 */
package com.huawei.ixbeto.textdetectmodule.feedback

import com.google.gson.Gson
import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.hag.abilitykit.proguard.CardFeatureFlags
import com.huawei.hag.abilitykit.proguard.FeedbackInfo
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * builds the feedback upload info as json
 */
class TextDetectFeedbackHelper : KoinComponent {
    private var wordSegInfo: CardFeatureFlags? = null

    fun getUploadInfo(isPositive: Boolean) : String {
        val appConfig by inject<IxbeToStartupInfo>()
        // The app the text was detected over; empty when none was named.
        val appId: String = appConfig.triggerPackageName
        // Uses the string form of the flags' "words" entry; with no flags stored, or no such
        // entry, words is empty.
        val words: String = wordSegInfo?.toJsonObject()?.get("words")?.toString() ?: ""
        val deviceName = OsInfoUtil.getDeviceName()
        val systemVersion = OsInfoUtil.getRomVersion()
        val language = OsInfoUtil.getLanguage()
        val uploadFeedback = FeedbackInfo(words, deviceName, systemVersion, language,
            appId, isPositive)
        return Gson().toJson(uploadFeedback)
    }

    fun setWordSegInfo(wordSegInfo: CardFeatureFlags) {
        this.wordSegInfo = wordSegInfo
    }
}
