package com.huawei.scanner.basicmodule.util.opsreport

import cloudserver.AnalyticsCollectHandler
import cloudserver.HiVisionCloudServer
import com.huawei.ixbeto.reporter.ReportInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Analytics events reported before the reporter is set up wait in the Room report store; once the
 * app's ReportInitializer has set the reporter up on the OPERATION route (the cloud stand-in on this
 * machine), they are cleared from the store and reach the collect server; the manager, the store and
 * the initializer come from the started application's Koin. Two uploads at once send an event once.
 */
@RunWith(RobolectricTestRunner::class)
class HiAnalyticsReporterManagerTest {
    private val dbHelper = HiAnalyticsReporterDbHelper()
    private val cloud = HiVisionCloudServer.start()

    @After
    fun tearDown() {
        cloud.stop()
        AnalyticsCollectHandler.clear()
        stopKoin()
    }

    @Test
    fun eventsWaitInTheStoreUntilTheReporterIsSetUpThenReachTheCollectServer() {
        val manager = KoinJavaComponent.get<HiAnalyticsReporterManager>(HiAnalyticsReporterManager::class.java)
        manager.reportEventMsg("710008", mapOf("result" to "0"))

        // Other tests' reports may share the process-wide store: only this event is looked at.
        val cached = waitFor { dbHelper.queryAllReport().filter { it.eventId == "710008" }.takeIf { it.isNotEmpty() } }
        assertTrue(cached.single().eventMsg!!.contains("\"result\":\"0\""))

        KoinJavaComponent.get<ReportInitializer>(ReportInitializer::class.java).initOverseaReport()

        val sent = waitFor { AnalyticsCollectHandler.received().filter { it.getString("eventId") == "710008" }.takeIf { it.isNotEmpty() } }
        assertEquals("0", sent.single().getJSONObject("values").getString("result"))
        assertEquals("ixbeto", sent.single().getString("channel"))
        waitFor { dbHelper.queryAllReport().takeIf { it.isEmpty() } }
        assertTrue(manager.isInitialized)
    }

    @Test
    fun twoUploadsAtOnceSendEachEventOnce() {
        val manager = KoinJavaComponent.get<HiAnalyticsReporterManager>(HiAnalyticsReporterManager::class.java)
        KoinJavaComponent.get<ReportInitializer>(ReportInitializer::class.java).initOverseaReport()
        waitFor { manager.isInitialized.takeIf { it } }
        manager.reportEventMsg("710009", mapOf("result" to "1"))

        manager.uploadEventMsg()
        manager.uploadEventMsg()

        waitFor { AnalyticsCollectHandler.received().any { it.getString("eventId") == "710009" }.takeIf { it } }
        Thread.sleep(500)
        assertEquals(1, AnalyticsCollectHandler.received().count { it.getString("eventId") == "710009" })
    }

    /** Polls [probe] off the main thread, where Room allows queries. */
    private fun <T> waitFor(probe: () -> T?): T {
        val worker = Executors.newSingleThreadExecutor()
        repeat(300) {
            worker.submit(Callable { probe() }).get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
