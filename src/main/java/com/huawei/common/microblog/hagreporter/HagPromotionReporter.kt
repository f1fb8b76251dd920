/*
 * Reports promotion activity exposures and conversions through two paths. sendUseEvent and
 * sendExposureEvent build a ReportEvent and hand it to EventSender on the calling thread.
 * reportClick and reportExposure build a HagStatisticsBean from a BusinessExposureCalculator and
 * submit it to an injected HagStatisticsReporter inside an IO coroutine. The type string ("USE" or
 * "EXPOSURE") decides both the event name and the routing path code. A null PromotionInfo still
 * yields a ReportEvent with an empty activity id, but the statistics path drops it.
 */
package com.huawei.common.microblog.hagreporter

import com.huawei.hag.abilitykit.proguard.EventSender
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PromotionInfo
import com.huawei.hag.abilitykit.proguard.ReportEvent
import com.huawei.scanner.common.hagreport.HagStatisticsReporter
import com.huawei.scanner.common.hagreport.bean.HagEndpoint
import com.huawei.scanner.common.hagreport.bean.HagStatisticsBean
import com.huawei.scanner.common.hagreport.bean.Statistic
import com.huawei.scanner.common.hagreport.business.BusinessExposureCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 活动曝光点击转化 & 统计上报
 */
class HagPromotionReporter : KoinComponent {
    /**
     * Shared IO scope where each statistics report runs as its own job, so callers are not blocked
     * by the upload.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Koin resolves this lazily; its only access is inside the launched coroutines, so resolution
     * happens on an IO thread.
     */
    private val reporter: HagStatisticsReporter by inject()

    /**
     * 转化埋点上报
     */
    fun sendUseEvent(promotionInfo: PromotionInfo?, routingType: String) {
        EventSender.send(buildEvent(promotionInfo, "USE",  routingType))
    }

    /**
     * 曝光埋点上报
     */
    fun sendExposureEvent(promotionInfo: PromotionInfo?, noAnimation: Boolean) {
        EventSender.send(buildEvent(promotionInfo, "EXPOSURE", "", noAnimation))
    }

    private fun buildEvent(promotionInfo: PromotionInfo?, type: String, routingType: String, noAnimation: Boolean = false): ReportEvent {
        // Any type other than "EXPOSURE" counts as a click; for example, "USE" gives "click".
        val typeName = if (type == "EXPOSURE") {
            "exposure"
        } else {
            "click"
        }

        // Exposure events carry no path; for clicks, routingType "webUrl" gives "1" and any other
        // value gives "4".
        val pathType = if (type == "EXPOSURE") {
            null
        } else {
            if (routingType == "webUrl") {
                "1"
            } else {
                "4"
            }
        }

        // sendUseEvent relies on the default false, so use events always get priority "3".
        val priority = if (noAnimation) "1" else "3"

        // A missing activity id becomes an empty string rather than suppressing the event.
        return ReportEvent(typeName, priority, promotionInfo?.activityId ?: "", "0000000000", pathType)
    }


    private fun buildStatisticsBean(promotionInfo: PromotionInfo, type: String,
        routingType: String, calculator: BusinessExposureCalculator): HagStatisticsBean {
        // Same routing rule as buildEvent but with text codes: exposure gives "", "webUrl" gives
        // "H5", anything else "DEEPLINK".
        val pathType = if (type == "EXPOSURE") {
            ""
        } else {
            if (routingType == "webUrl") {
                "H5"
            } else {
                "DEEPLINK"
            }
        }

        // Null fields fall back to empty strings; the timestamp and calculator values are read
        // when the coroutine runs, not when the report method was called.
        val event = Statistic(
            promotionInfo.sceneId ?: "",
            type,
            promotionInfo.entryType ?: "",
            promotionInfo.activityId ?: "",
            pathType,
            promotionInfo.resourceList ?: "",
            calculator.exposureArea,
            calculator.exposureDuration,
            System.currentTimeMillis()
        )

        return HagStatisticsBean(HagEndpoint.endpoint, listOf(event))
    }

    fun reportClick(promotionInfo: PromotionInfo?, calculator: BusinessExposureCalculator, routingType: String) {
        Logger.info("HagPromotionReporter", "reportClick duration: ${calculator.exposureDuration}")
        // Null promotion info is logged above but nothing is reported.
        promotionInfo?.let {
            scope.launch {
                getStatisticsReporter().reportStatistics(
                    buildStatisticsBean(it, "USE", routingType, calculator)
                )
            }
        }
    }

    fun reportExposure(promotionInfo: PromotionInfo?, calculator: BusinessExposureCalculator) {
        Logger.info("HagPromotionReporter", "reportExposure duration: ${calculator.exposureDuration}")
        promotionInfo?.let {
            scope.launch {
                getStatisticsReporter().reportStatistics(
                    buildStatisticsBean(it, "EXPOSURE", "", calculator)
                )
            }
        }
    }

    private fun getStatisticsReporter(): HagStatisticsReporter {
        return reporter
    }
}
