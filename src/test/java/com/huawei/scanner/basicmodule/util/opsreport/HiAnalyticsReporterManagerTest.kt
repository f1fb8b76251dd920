package com.huawei.scanner.basicmodule.util.opsreport

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Analytics events reported before the reporter is set up wait in the Room report store, and are
 * handed on, and cleared from it, once initBuilder has run; the manager and the store come from the
 * started application's Koin.
 */
@RunWith(RobolectricTestRunner::class)
class HiAnalyticsReporterManagerTest {
    private val dbHelper = HiAnalyticsReporterDbHelper()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eventsWaitInTheStoreUntilTheReporterIsSetUp() {
        val manager = KoinJavaComponent.get<HiAnalyticsReporterManager>(HiAnalyticsReporterManager::class.java)
        manager.reportEventMsg("710008", mapOf("result" to "0"))

        // Other tests' reports may share the process-wide store: only this event is looked at.
        val cached = waitFor { dbHelper.queryAllReport().filter { it.eventId == "710008" }.takeIf { it.isNotEmpty() } }
        assertTrue(cached.single().eventMsg!!.contains("\"result\":\"0\""))

        manager.initBuilder("localhost")

        waitFor { dbHelper.queryAllReport().takeIf { it.isEmpty() } }
        assertTrue(manager.isInitialized)
    }

    /** Polls [probe] off the main thread, where Room allows queries. */
    private fun <T> waitFor(probe: () -> T?): T {
        val worker = Executors.newSingleThreadExecutor()
        repeat(100) {
            worker.submit(Callable { probe() }).get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
