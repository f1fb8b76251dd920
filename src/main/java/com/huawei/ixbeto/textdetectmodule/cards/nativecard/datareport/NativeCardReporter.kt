/*
 * Builds analytics payloads for native cards and sends them through BasicReporterUtil.report,
 * always with the application context from BaseAppUtil and a numeric event id. Most public methods
 * fill a fresh JSONObject and report it at once. Package name and elapsed time come from the
 * Koin-injected IxbeToStartupInfo, and some values are read from CardReportStatus, TraceManager or
 * IxbeToCommonReportToBigData at call time. Several methods share an event id and differ only in
 * their keys, and reportCardAndProvider chains two reports in a fixed order.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport

import android.app.Activity
import android.content.Context
import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.hag.abilitykit.proguard.CardReportStatus
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 原生卡片数据上报
 */
public class NativeCardReporter : KoinComponent {
    /**
     * IxbeToStartupInfo is resolved through Koin on the first read of reportInfo, not when the reporter is
     * built.
     */
    private val reportInfoLazy = inject<IxbeToStartupInfo>()
    /**
     * Every read goes through the same cached Lazy, so getPackageName and getElapsedTime read
     * fields of one shared instance, and they read them at report time, not when the reporter is
     * constructed.
     */
    private val reportInfo: IxbeToStartupInfo
        get() = reportInfoLazy.value

    /**
     * 上报卡片包
     */
    public fun reportPackage() {
        // The payload holds only the trigger package name, sent under event 374.
        val jsonObject = JSONObject().apply {
            put("package", getPackageName())
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 374, jsonObject)
    }

    /**
     * 计算耗时，数据上报
     */
    public fun reportCardTypeWithTime(cardType: String) {
        val jsonObject = JSONObject().apply {
            put("type", cardType)
            put("package", getPackageName())
            // The elapsed time is a Long computed while this payload is built, so it measures from
            // the trigger up to this call, not up to when the card was drawn.
            put("time", getElapsedTime())
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 24, jsonObject)
    }

    /**
     * 上报卡片类型
     */
    public fun reportCardType(cardType: String) {
        val jsonObjectCardType = JSONObject().apply {
            put("type", cardType)
        }
        BasicReporterUtil.report(
            BaseAppUtil.getContext(), 300, jsonObjectCardType
        )
    }

    /**
     * 上报卡片信息
     *
     * @param cardType   卡片类型
     * @param provider   信息提供者
     * @param videoSource 视频来源
     * @param expressType 快递类型
     * @param textSource 文本来源
     * @param appType 应用类型
     */
    public fun reportCardDetail(
        cardType: String?,
        provider: String?,
        videoSource: String?,
        expressType: String?,
        textSource: String,
        appType: String?
    ) {
        // Android's JSONObject.put with a null value drops the key instead of storing JSON null,
        // so a null cardType or provider leaves "type" or "provider" out. The three optional
        // fields are guarded explicitly and are also left out when null.
        val jsonObject = JSONObject().apply {
            put("type", cardType)
            put("provider", provider)
            put("package", getPackageName())
            if (videoSource != null) {
                put("videosource", videoSource)
            }
            if (expressType != null) {
                put("expressType", expressType)
            }
            if (appType != null) {
                put("app_type", appType)
            }
            // textSource is non-null here and is reported only in the form returned by
            // SourceTypeUtils.formatSource.
            put("source", SourceTypeUtils.formatSource(textSource))
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3013, jsonObject)
    }

    /**
     * 上报卡片曝光: the card detail report of a card that has its own id (the app download card's key)
     */
    public fun reportCardExposure(cardType: String, provider: String, textSource: String, cardId: String) {
        // This uses the same event 3013 as reportCardDetail but never adds the optional video,
        // express or app keys. Instead it adds "cardId".
        val jsonObject = JSONObject().apply {
            put("type", cardType)
            put("provider", provider)
            put("package", getPackageName())
            put("source", SourceTypeUtils.formatSource(textSource))
            put("cardId", cardId)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 3013, jsonObject)
    }

    /**
     * 上报文章类型及结果
     *
     * @param type   卡片类型
     */
    public fun reportArticleResult(type: String, result: Int, article: String) {
        val jsonObjectCardType = JSONObject().apply {
            put("type", type)
            put("result", result)
            put("article", article)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 330, jsonObjectCardType)
    }

    /**
     * 上报快递类型及结果
     */
    public fun reportExpressResult(
            result: Int,
            provider: String,
            company: String,
            expressFreeChance: Int,
            expressType: String
    ) {
        val jsonObjectCardType = JSONObject().apply {
            put("type", "express")
            put("result", result)
            put("provider", provider)
            put("company", company)
            // result stays numeric, while the free-chance count is sent as a string, for example 2
            // becomes "2".
            put("state", expressFreeChance.toString())
            put("expressType", expressType)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1400, jsonObjectCardType)
    }

    /**
     * 上报快递结果
     */
    public fun reportExpressQueryResult(result: Int) {
        // This shares event 330 with reportArticleResult. The fixed "type" of "express" and the
        // missing "article" key set the two apart.
        val jsonObjectCardType = JSONObject().apply {
            put("type", "express")
            put("result", result)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 330, jsonObjectCardType)
    }

    /**
     * 上报快递type:express
     */
    public fun reportExpressType() {
        val jsonObjectCardType = JSONObject().apply {
            put("type", "express")
        }
        // This holds only the fixed express type, sent under event 1420.
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1420, jsonObjectCardType)
    }

    /**
     * 上报酒店type:hotel
     */
    public fun reportHotelType() {
        val json = JSONObject().apply {
            put("type", "hotel")
        }
        // Only this object is sent, carrying the fixed hotel type under event 1900.
        val jsonObjectCardType = JSONObject().apply {
            put("type", "hotel")
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1900, jsonObjectCardType)
    }

    /**
     * 上报包+类型
     * @param type 类型
     */
    public fun reportTypeWithPackageExpose(type: String) {
        // The three reportTypeWithPackage methods build identical type-plus-package payloads. Only
        // the event id differs: 394 for expose, 384 for click and 404 for hide.
        val jsonObjectCardType = JSONObject().apply {
            put("type", type)
            put("package", getPackageName())
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 394, jsonObjectCardType)
    }

    /**
     * 上报包+类型
     * @param type 类型
     */
    public fun reportTypeWithPackageClick(type: String) {
        val jsonObjectCardType = JSONObject().apply {
            put("type", type)
            put("package", getPackageName())
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 384, jsonObjectCardType)
    }

    /**
     * 上报包+类型
     * @param type 类型
     */
    public fun reportTypeWithPackageHide(type: String) {
        val jsonObjectCardType = JSONObject().apply {
            put("type", type)
            put("package", getPackageName())
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 404, jsonObjectCardType)
    }

    /**
     * 上报卡片样式
     *
     * @param cardType 卡片类型
     * @param mode     卡片样式
     */
    public fun reportCardMode(cardType: String, mode: String) {
        val jsonObject = JSONObject().apply {
            put("type", cardType)
            put("mode", mode)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 310, jsonObject)
    }

    /**
     * 上报提供方及样式
     *
     * @param provider 信息提供者
     * @param style    样式
     */
    public fun reportProviderStyle(provider: String, style: String) {
        val jsonObject = JSONObject().apply {
            put("provider", provider)
            put("style", style)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 551, jsonObject)
    }

    /**
     * 上报音乐卡片type类型
     */
    public fun reportMusicType(musicType: String) {
        val jsonObjectCardType = JSONObject().apply {
            put("type", musicType)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1600, jsonObjectCardType)
    }

    /**
     * 上报卡片信息
     *
     * @param type   卡片类型
     * @param proName  信息提供者
     * @param videoSource 视频来源，为空时不上报
     */
    public fun reportProviderEvent(type: String?, proName: String?, videoSource: String?) {
        // A null videoSource selects the builder that has no "videosource" key. Any other value,
        // even an empty string, is reported under that key.
        val jsonObject = if (videoSource == null) {
            buildReportWithoutVideo(type, proName)
        } else {
            buildReportWithVideo(type, proName, videoSource)
        }
        // Both builders also read the pattern, source, adjust and possibly change values from
        // CardReportStatus at this moment, so the payload reflects the status current at the call.
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1000, jsonObject)
    }

    /**
     * 上报卡片详情及提供方
     *
     * @param cardType   卡片类型
     * @param provider  信息提供者
     * @param sourceType 文本来源
     */
    public fun reportCardAndProvider(
        cardType: String,
        provider: String,
        sourceType: String,
        videoSource: String? = null,
        expressType: String? = null,
        appType: String? = null
    ) {
        // The detail report (event 3013) is always sent before the provider report (event 1000).
        // Both receive the same card type, provider and videoSource, but expressType and appType
        // reach only the detail report.
        reportCardDetail(cardType, provider, videoSource, expressType, sourceType, appType)
        reportProviderEvent(cardType, provider, videoSource)
    }

    /**
     * 日历活动埋点
     */
    public fun reportCalendarAddEvent() {
        // Sent with no JSON payload, so the event id 2101 alone carries the meaning. The same
        // holds for the IM app, dismiss, visible, flow-step and lifecycle reports below.
        BasicReporterUtil.report(BaseAppUtil.getContext(), 2101)
    }

    /**
     * 链接  点击
     */
    public fun reportContentClick(type: String?) {
        // A null type drops the "content" key because of JSONObject.put's null handling, so event
        // 624 is then sent with an empty object.
        val jsonObject = JSONObject().apply {
            put("content", type)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 624, jsonObject)
    }

    /**
     * 　页面　展示
     */
    public fun reportContentShow(type: String?) {
        // This has the same shape as reportContentClick but uses event 623. A null type likewise
        // leaves the object empty.
        val jsonObject = JSONObject().apply {
            put("content", type)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 623, jsonObject)
    }

    /**
     * 手动裁剪长按 IM APP 启动 上报
     */
    public fun reportManualImAppStart() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 560)
    }

    /**
     * 手动裁剪长按 IM APP 返回 上报
     */
    public fun reportManualImAppResp() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 574)
    }

    /**
     * 信息隐藏
     */
    public fun reportDismissEvent() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1500)
    }

    /**
     * 显示上报
     */
    public fun reportVisibleEvent() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 549)
    }

    /**
     * 文摘
     */
    public fun reportWenzhaiMotionStart() {
        val jsonObject = JSONObject().apply {
            // Start and end share event 321 and the "wenzhai" type. Only "motion" tells them
            // apart: "1" here and "2" in reportWenzhaiMotionEnd.
            put("type", "wenzhai")
            put("motion", "1")
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 321, jsonObject)
    }

    /**
     * 文摘
     */
    public fun reportWenzhaiMotionEnd() {
        val jsonObject = JSONObject().apply {
            put("type", "wenzhai")
            put("motion", "2")
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 321, jsonObject)
    }

    /**
     * New Navi Report.
     *
     * @param locationData locationData
     */
    public fun reportLocationCard(locationData: LocationData) {
        val jsonObjectLocationType = JSONObject().apply {
            put("type", locationData.cardType)
            // The provider is derived from the card type, for example a cardType of "hotel"
            // reports provider "hotel_ctrip".
            put("provider", getLocationProvider(locationData))
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 320, jsonObjectLocationType)
    }

    /**
     * Source 准备
     */
    public fun reportSourceSession(source: String, type: String) {
        val jsonObject = JSONObject().apply {
            put("source", SourceTypeUtils.formatSource(source))
            // The session id is read from TraceManager at call time, so this report is tied to
            // whichever session is current then.
            put("sessionID", TraceManager.getSessionId())
            put("type", type)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 513, jsonObject)
    }

    /**
     * Bubble Source start 上报
     */
    public fun reportBubbleSourceStart(bubblesNum: Int, source: String?) {
        val jsonOBJ = JSONObject().apply {
            // The bubble count is sent as a string, for example 5 becomes "5", unlike the numeric
            // wordsnum in the word reports. A null source drops the "source" key.
            put("bubblesnum", bubblesNum.toString())
            // "type" here is the text-setting type from IxbeToCommonReportToBigData, not a card
            // type.
            put("type", IxbeToCommonReportToBigData.getTextSettingType())
            put("source", source)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 548, jsonOBJ)
    }

    /**
     * Bubble Source end 上报
     *
     */
    public fun reportBubbleSourceEnd(bubbleCount: Int, textSource: String?) {
        // This payload matches reportBubbleSourceStart key for key. Only the event id 210
        // distinguishes it.
        val jsonObject = JSONObject().apply {
            put("bubblesnum", bubbleCount.toString())
            put("type", IxbeToCommonReportToBigData.getTextSettingType())
            put("source", textSource)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 210, jsonObject)
    }

    /**
     * Bubble Source 指定扩展字段 上报
     *
     */
    public fun reportBubbleSourceAlt(bubbleCount: Int, textSource: String?) {
        // This has the same payload as the other bubble reports, sent under event 200.
        val jsonObject = JSONObject().apply {
            put("bubblesnum", bubbleCount.toString())
            put("type", IxbeToCommonReportToBigData.getTextSettingType())
            put("source", textSource)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 200, jsonObject)
    }

    /**
     * Bubble Source 指定扩展字段 上报
     *
     */
    public fun reportBubbleSource(bubbleCount: Int, textSource: String?) {
        // This has the same payload as the other bubble reports, sent under event 230.
        val jsonObject = JSONObject().apply {
            put("bubblesnum", bubbleCount.toString())
            put("type", IxbeToCommonReportToBigData.getTextSettingType())
            put("source", textSource)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 230, jsonObject)
    }

    /**
     * 上报例行化气泡结束事件 上报
     *
     */
    public fun reportFlowStep515() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 515)
    }

    /**
     * Words Select 上报
     *
     * @param currentWords 选中字数
     */
    public fun reportWordsSelection(currentWords: Int, textSource: String?, windowMode: String) {
        val jsonObject = JSONObject().apply {
            // wordsnum is put as an Int, so it stays numeric in the JSON.
            put("wordsnum", currentWords)
            put("package", getPackageName())
            put("type", IxbeToCommonReportToBigData.getTextSettingType())
            // Unlike the bubble reports, a null source is replaced by the literal text "null", so
            // the "source" key is always present here.
            put("source", textSource ?: "null")
            put("model", windowMode)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), 10, jsonObject)
    }

    /**
     * Words and bubbles 上报
     *
     * @param words 气泡文本
     */
    public fun reportWordsAndBubbles(words: List<String>, bubbleCount: Int?, context: Context) {
        var wordsNum = 0
        // Only an Activity gives the window mode of that screen. Any other Context falls back to
        // the default window-mode string. The passed context is used for this choice only, and the
        // report itself still goes through BaseAppUtil's context.
        val windowModel: String =
            if (context is Activity) {
                WindowModeReportHelper.getWindowModeReportString(context)
            } else {
                WindowModeReportHelper.getDefaultWindowModeReportString()
            }
        // Words that are empty after trimming are skipped, but kept words add their untrimmed
        // length. For example, ["ab ", "  ", "c"] gives 3 + 0 + 1 = 4.
        words.forEach {
            val trimmed = it.trim()
            if (trimmed != " " && trimmed.isNotEmpty()) {
                wordsNum += it.length
            }
        }
        val jsonObject = JSONObject().apply {
            put("wordsnum", wordsNum)
            // A null bubble count is reported as 0, so "bubnum" is always present and numeric.
            put("bubnum", bubbleCount ?: 0)
            put("model", windowModel)
        }
        BasicReporterUtil.report(
                BaseAppUtil.getContext(),
                ConstantValue.SceneId.SEGMENT_NATIVE_CARD.id,
                jsonObject)
    }

    /**
     * A footer action of the segment card (copy, search, share, translate) on the selected words.
     */
    public fun reportCopy(wordsNum: Int, source: String) = reportFooterAction("copy", wordsNum, source)

    public fun reportSearch(wordsNum: Int, source: String) = reportFooterAction("search", wordsNum, source)

    public fun reportShare(wordsNum: Int, source: String) = reportFooterAction("share", wordsNum, source)

    public fun reportTranslate(wordsNum: Int, source: String) = reportFooterAction("translate", wordsNum, source)

    /**
     * All four footer actions share this payload with the fixed type "segment". They differ only
     * in "action", and all are sent under the CARD_ACTION_CLICK scene id.
     */
    private fun reportFooterAction(action: String, wordsNum: Int, source: String) {
        val jsonObject = JSONObject().apply {
            put("type", "segment")
            put("action", action)
            put("wordsnum", wordsNum)
            put("source", source)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.CARD_ACTION_CLICK.id, jsonObject)
    }

    /**
     * 开始进入
     */
    public fun reportStartupEvent() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 2000)
    }

    /**
     * 页面出现
     */
    public fun reportResumeEvent() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1800)
    }

    /**
     * 页面离开
     */
    public fun reportLeaveEvent() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1700)
    }

    private fun buildReportWithoutVideo(type: String?, proName: String?): JSONObject {
        // adjust is read once and used both for choosing the branch and for its own value, so the
        // two cannot disagree within one payload.
        val adjust = CardReportStatus.getAdjust()
        return if (adjust == 0) {
            JSONObject().apply {
                put("type", type)
                put("package", getPackageName())
                put("provider", proName)
                put("pattern", CardReportStatus.getPattern().toString())
                put("source", CardReportStatus.getSource().toString())
                put("adjust", adjust.toString())
            }
        } else {
            JSONObject().apply {
                put("type", type)
                put("package", getPackageName())
                put("provider", proName)
                put("pattern", CardReportStatus.getPattern().toString())
                put("source", CardReportStatus.getSource().toString())
                put("adjust", adjust.toString())
                // "change" is added only when adjust is non-zero. For example, adjust 0 sends
                // "adjust":"0" with no "change" key, while adjust 2 sends "adjust":"2" plus
                // "change".
                put("change", CardReportStatus.getChange().toString())
            }
        }
    }

    private fun buildReportWithVideo(type: String?, provider: String?, videoSource: String): JSONObject {
        // This mirrors buildReportWithoutVideo, including the adjust-dependent "change" key, and
        // adds "videosource" as well.
        val adjust = CardReportStatus.getAdjust()
        return if (adjust == 0) {
            JSONObject().apply {
                put("type", type)
                put("package", getPackageName())
                put("provider", provider)
                put("videosource", videoSource)
                put("pattern", CardReportStatus.getPattern().toString())
                put("source", CardReportStatus.getSource().toString())
                put("adjust", adjust.toString())
            }
        } else {
            JSONObject().apply {
                put("type", type)
                put("package", getPackageName())
                put("provider", provider)
                put("videosource", videoSource)
                put("pattern", CardReportStatus.getPattern().toString())
                put("source", CardReportStatus.getSource().toString())
                put("adjust", adjust.toString())
                put("change", CardReportStatus.getChange().toString())
            }
        }
    }

    /**
     * This is milliseconds since reportInfo.triggerTime. For example, a start of 1000 and a current
     * time of 1350 report 350.
     */
    private fun getElapsedTime() = System.currentTimeMillis() - reportInfo.triggerTime

    /**
     * The trigger package is "" until a launch sets it, so the "package" key is always present in
     * every report that includes it.
     */
    private fun getPackageName() = reportInfo.triggerPackageName

    /**
     * Get location provider.
     *
     * @param data The data of location.
     * @return The name of provider.
     */
    public fun getLocationProvider(data: LocationData): String {
        // Only the three listed card types map to a provider name. Any other type, for example
        // "museum", maps to an empty string, which is non-null and so is still written under
        // "provider".
        return when (data.cardType) {
            "tourist" -> "scenic_mfw"
            "restaurant" -> "restaurant_meituan"
            "hotel" -> "hotel_ctrip"
            else -> {
                ""
            }
        }
    }

    /**
     * 上报视频类型
     *
     * @param type 卡片额外信息
     */
    public fun reportVideoType(type: String) {
        val jsonObject = JSONObject().apply {
            // The type is normalised by mapVideoType, so only "movie" passes through and every
            // other value is reported as "video".
            put("type", mapVideoType(type))
        }
        BasicReporterUtil.report(
            BaseAppUtil.getContext(), 1200, jsonObject
        )
    }

    /**
     * 上报视频播放源
     *
     * @param videoType 卡片额外信息
     * @param rank 视频来源
     */
    public fun reportVideoPlayback(videoType: String, rank: Int) {
        val jsonObject = JSONObject().apply {
            put("videoType", mapVideoType(videoType))
            // The rank is sent as a string, for example 1 becomes "1", next to the normalised
            // video type under event 1201.
            put("playback", rank.toString())
        }
        BasicReporterUtil.report(
            BaseAppUtil.getContext(), 1201,
            jsonObject
        )
    }

    /**
     * 将服务端返回的视频类型映射为可统计的视频类型
     *
     * @param cardAdditionalInformation 卡片额外信息
     */
    private fun mapVideoType(cardAdditionalInformation: String) = when (cardAdditionalInformation) {
        "movie" -> "movie"
        else -> "video"
    }
}
