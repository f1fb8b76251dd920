package com.huawei.ixbeto.musicrecognition.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.huawei.ixbeto.musicrecognition.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The music recognition window's close button removes the window and stops its service.
 */
@RunWith(RobolectricTestRunner::class)
class MusicRecognitionServiceTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theCloseButtonRemovesTheWindowAndStopsTheService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val card = """{"results":[{"title":"com.huawei.music","artist":"Yesterday","album":"Help","detail":""" +
            """{"lyrics":"Yesterday","url":"https://example.com/song/1","coverUrl":"https://example.com/c.png","id":"1"}}]}"""
        val intent = Intent(app, MusicRecognitionService::class.java).putExtra("music_recognition_card_key", card)
        val service = Robolectric.buildService(MusicRecognitionService::class.java, intent).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        assertEquals(1, windows.views.size)

        windows.views[0].findViewById<View>(R.id.music_recognition_close_btn).performClick()

        assertTrue(windows.views.isEmpty())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
