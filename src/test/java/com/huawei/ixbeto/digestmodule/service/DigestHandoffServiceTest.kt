package com.huawei.ixbeto.digestmodule.service

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.view.detail.ReadLaterDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.Executors

/**
 * A page handed off from the PC assistant: the service sends it to the start screen while Read
 * later can't be used yet (the assistant is told, 112); the detail screen it opens after the
 * consent makes the page from the digest it carries, tells the assistant (0) and saves it.
 */
@RunWith(RobolectricTestRunner::class)
class DigestHandoffServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<Int>()
    private val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            results.add(resultCode)
        }
    }

    private var controller: ActivityController<ReadLaterDetailActivity>? = null

    @After
    fun tearDown() {
        // The activity leaves the program's activity container only when destroyed.
        controller?.pause()?.stop()?.destroy()
        app.deleteDatabase("digest_room_db")
        stopKoin()
    }

    private fun handoff() = Intent(app, DigestHandoffService::class.java)
        .putExtra("intention_deliver_digest", "start_continuity")
        .putExtra("handoff_package_name", "com.huawei.pcassistant")
        .putExtra("digest", """{"title":"Handed page","description":"Read this later","packageName":"com.example.notes"}""")
        .putExtra("digest_receiver", receiver)

    @Test
    fun aHandedOffPageGoesToTheStartScreenFirstThenIsSavedFromTheDetailScreen() {
        Robolectric.buildService(DigestHandoffService::class.java, handoff()).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.huawei.ixbeto.hitouchsupport.setting.introduction.IxbeToStartActivity", started.component!!.className)
        assertTrue(started.getBooleanExtra("start_from_read_later", false))
        assertEquals(listOf(112), results)

        val detail = handoff().setClass(app, ReadLaterDetailActivity::class.java).putExtra("detail_from_handoff", true)
        val controller = Robolectric.buildActivity(ReadLaterDetailActivity::class.java, detail).setup()
        this.controller = controller
        val consent = shadowOf(controller.get()).nextStartedActivityForResult
        shadowOf(controller.get()).receiveResult(consent.intent, 101, null)
        controller.pause().resume()

        val end = System.currentTimeMillis() + 15_000
        var saved = savedTitles()
        while (System.currentTimeMillis() < end && saved.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            saved = savedTitles()
        }
        assertEquals(listOf("Handed page"), saved)
        assertEquals(listOf(112, 0), results)
    }

    private fun savedTitles(): List<String?> =
        Executors.newSingleThreadExecutor().submit<List<String?>> { DigestDatabase.getDigestDao().queryAll().map { it.title } }.get()
}
