/*
 * Sends two analytics events for the music-recognition guide window through BasicReporterUtil with
 * the app context, one when the window starts and one when it exits. Both events put the entry
 * point, mapped through the Koin-provided ContentTitleReporter, under the scanMode key. The exit
 * event also adds the exit type and the residence time, which is sent as a string.
 */
package com.huawei.ixbeto.musicrecognition.report

import com.huawei.hag.abilitykit.proguard.ContentTitleReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import javax.inject.Inject

/**
 * 听歌识曲引导统计
 */
class MusicGuideReporter @Inject constructor(): KoinComponent {

    /**
     * Koin resolves ContentTitleReporter lazily, so it is looked up only when scanModeHelper is
     * first read inside a report call.
     */
    private val scanModeLazy = inject<ContentTitleReporter>()
    private val scanModeHelper: ContentTitleReporter by scanModeLazy

    /**
     * 上报引导浮窗启动入口
     *
     * @param from 启动入口
     */
    fun reportScanStart(from: Int) {
        BasicReporterUtil.report(
            BaseAppUtil.getContext(),
            815,
            JSONObject().put(
                "scanMode",
                scanModeHelper.getContentTitle(from)
            )
        )
    }

    /**
     * 引导浮窗页面退出上报
     *
     * @param from 启动入口
     * @param exitType 退出方式
     * @param residenceTime 本次页面驻留时间
     */
    fun reportScanExit(from: Int, exitType: String, residenceTime: Long) {
        BasicReporterUtil.report(
            BaseAppUtil.getContext(),
            816,
            JSONObject().apply {
                put("scanMode", scanModeHelper.getContentTitle(from))
                put("motion", exitType)
                put("residencetime", residenceTime.toString())
            }
        )
    }
}
