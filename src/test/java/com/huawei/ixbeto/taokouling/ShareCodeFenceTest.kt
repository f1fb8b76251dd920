package com.huawei.ixbeto.taokouling

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cloudserver.HiVisionCloudServer
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.ixbeto.taokouling.bubble.TklProductCaDataUpdater
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Share codes in copied text: the share-code updater takes the rules from the cloud (the stand-in
 * on this machine) and registers the clipboard fence with them; a share code copied in a
 * white-listed app reaches the app's fence receiver, which starts the bubble service with the
 * fired fence.
 */
@RunWith(RobolectricTestRunner::class)
class ShareCodeFenceTest {
    private val products = File.createTempFile("tkl", ".json").apply {
        writeText("""{"rules":{"tkl":["￥[A-Za-z0-9]{11}￥"],"hotWords":["#[A-Za-z]+#"]}}""")
    }

    @After
    fun tearDown() {
        System.clearProperty("cloud.tkl.products")
        products.delete()
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
    }

    @Test
    fun aShareCodeCopiedInAWhiteListedAppStartsTheBubbleServiceWithItsFence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        System.setProperty("cloud.tkl.products", products.path)
        val server = HiVisionCloudServer.start()
        try {
            runBlocking { GlobalContext.get().get<TklProductCaDataUpdater>().registerCaFence() }
        } finally {
            server.stop()
        }
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("com.tencent.mm", "Look ￥AbCdEfGhIjK￥ here"))
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedService
        assertEquals(TklBubbleService::class.java.name, started.component?.className)
        val fence = started.getBundleExtra("context_awareness_envelope")!!
            .getParcelable<AwarenessFence>("context_awareness_fence")!!
        assertEquals("ixbetoTklIdentifier", fence.state.identifier)
        assertEquals(1, fence.state.currentState)
        assertEquals("Look ￥AbCdEfGhIjK￥ here", fence.state.extras!!.getString("clipData"))
        // text without a share code, or copied in an app outside the white list, fires nothing
        clipboard.setPrimaryClip(ClipData.newPlainText("com.tencent.mm", "Look here"))
        clipboard.setPrimaryClip(ClipData.newPlainText("com.example.notes", "Look ￥AbCdEfGhIjK￥ here"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
    }
}
