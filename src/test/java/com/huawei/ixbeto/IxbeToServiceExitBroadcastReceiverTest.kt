package com.huawei.ixbeto

import android.content.ComponentName
import android.content.Intent
import android.os.HandlerThread
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class IxbeToServiceExitBroadcastReceiverTest {
    @After
    fun tearDown() {
        // The report runs on ReportScheduler's thread; let it finish while Koin is still up.
        Thread.getAllStackTraces().keys.filterIsInstance<HandlerThread>()
            .filter { it.name == "ReportThread" }.forEach { shadowOf(it.looper).idle() }
        stopKoin()
    }

    private fun reasonsReported(): List<String> = ShadowLog.getLogs()
        .filter { it.tag.endsWith("ServiceExitHelper") }
        .map { it.msg.substringAfter("reason: ") }

    @Test
    fun userClickExtraPicksTheReportedExitReason() {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, IxbeToServiceExitBroadcastReceiver::class.java)
        app.sendBroadcast(Intent().setComponent(component).putExtra("userclick", "selfie"))
        app.sendBroadcast(Intent().setComponent(component).putExtra("userclick", "recognition"))
        app.sendBroadcast(Intent().setComponent(component))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("camera", "voice", "null"), reasonsReported())
    }
}
