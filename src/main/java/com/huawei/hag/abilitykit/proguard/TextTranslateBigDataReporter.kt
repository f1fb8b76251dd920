package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.huawei.ixbeto.texttranslate.helper.PlayBackPositionEnum
import com.huawei.ixbeto.texttranslate.helper.SlideAreaEnum

/**
 * The text translation's ops reports: the panel states, the language pair, the request and where
 * the translation was started from. TextTranslateBigDataReporterImpl is it.
 */
interface TextTranslateBigDataReporter {
    fun reportOperation()

    fun setCurrentStatus(value: Int)

    fun reportPreviousStatus()

    fun reportCurrentStatus()

    fun setOriginalLanguage(language: String)

    fun setClickTranslate(clickTranslate: Boolean)

    fun setDefaultStatus(value: Int)

    fun onStateChanged(oldState: Int, newState: Int)

    fun reportTextTranslateFunctionTriggered(activity: Activity)

    fun reportSourceType(triggerType: Int, sourceType: String)

    fun setTargetLanguage(language: String)

    fun setRequestType(requestType: String)

    fun initReporterJumperSource(activity: Activity?)

    fun reportSlide(slide: SlideAreaEnum)

    fun reportTranslateStatus()

    fun reportPlayBackPosition(type: PlayBackPositionEnum)

    fun reportZoomIconStateChange(toStatus: Int, scanMode: String, sourceType: String)

    fun reportExpandTranslatedResult(activity: FragmentActivity?)

    fun setOrigin(source: String, windowMode: String)

    fun reportCopy()

    fun reportShare()

    fun reportError(errorCode: Int, sourceType: String)

    fun reportEntry(entry: String)

    fun release()
}
