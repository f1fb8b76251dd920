package com.huawei.scanner.common.hagreport

import cloudserver.HagReportHandler
import cloudserver.HiVisionCloudServer
import com.huawei.common.microblog.hagreporter.HagPromotionReporter
import com.huawei.hag.abilitykit.proguard.PromotionInfo
import com.huawei.scanner.common.hagreport.business.BusinessBasicReporter
import com.huawei.scanner.common.hagreport.business.BusinessExposureCalculator
import com.huawei.scanner.common.hagreport.business.BusinessReportData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The HAG reports from the started application's Koin, to the HAG route (the cloud stand-in on this
 * machine): the banner's exposure and use receipts (BusinessBasicReporter over HagReport), sent only
 * for a banner that needs a receipt, and the promotion exposure statistics (HagPromotionReporter over
 * HagStatisticsReporter).
 */
@RunWith(RobolectricTestRunner::class)
class HagReportTest {
    private lateinit var server: HiVisionCloudServer

    @Before
    fun setUp() {
        HagReportHandler.clear()
        server = HiVisionCloudServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun bannerReceiptsReachTheServerOnlyWhenNeeded() {
        val reporter = GlobalContext.get().get<BusinessBasicReporter>()
        val calculator = GlobalContext.get().get<BusinessExposureCalculator>().apply { startExposure() }
        val banner = BusinessReportData(activityId = "a7", abilityId = "shop", needReceipt = true, promotionTraceId = "t1")

        runBlocking {
            reporter.reportExposure(banner, calculator)
            reporter.reportUse(banner, "APPlink", calculator)
            reporter.reportUse(banner.copy(activityId = "a8", needReceipt = false), "H5", calculator)
        }

        val receipts = HagReportHandler.received(HagReportHandler.RECEIPT_PATH)
        assertEquals(listOf("EXPOSURE", "USE"), receipts.map { it.getString("actionType") })
        assertEquals(listOf("", "DEEPLINK"), receipts.map { it.getString("linkType") })
        assertTrue(receipts.all { it.getString("activityId") == "a7" && it.getString("receiptType") == "BANNER_PROMOTION" })
    }

    @Test
    fun promotionExposureIsCounted() {
        val calculator = BusinessExposureCalculator().apply { startExposure() }
        GlobalContext.get().get<HagPromotionReporter>()
            .reportExposure(PromotionInfo(activityId = "p1", sceneId = "s1", entryType = "banner"), calculator)

        val deadline = System.currentTimeMillis() + 10_000
        while (HagReportHandler.received(HagReportHandler.STATISTICS_PATH).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        val statistic = HagReportHandler.received(HagReportHandler.STATISTICS_PATH).single()
        assertEquals("EXPOSURE", statistic.getString("actionType"))
        assertEquals(100, statistic.getInt("exposureArea"))
    }
}
