package com.huawei.scanner.basicmodule.util.opsreport

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.huawei.scanner.basicmodule.di.haReporterModule
import com.huawei.scanner.basicmodule.di.opsReporterModule
import com.huawei.scanner.basicmodule.di.ueReporterModule
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Analytics events reported before the reporter is set up wait in the Room report store, and are
 * handed on, and cleared from it, once initBuilder has run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HiAnalyticsReporterManagerTest {
    private val dbHelper = HiAnalyticsReporterDbHelper()

    @Before
    fun setUp() {
        BaseAppUtil.initialize(ApplicationProvider.getApplicationContext())
        startKoin { modules(haReporterModule, opsReporterModule, ueReporterModule) }
    }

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
