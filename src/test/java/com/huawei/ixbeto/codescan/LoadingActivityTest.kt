package com.huawei.ixbeto.codescan

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.screenshot.ScreenshotManager
import java.io.File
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

/**
 * The code scan screen: the screen picture goes to the scanner app's service as a file, and the
 * result intent that the service answers for a contact code is started.
 */
@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    private var controller: ActivityController<LoadingActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        ScreenshotManager.getInstance().screenshotBitmap = null
        ScreenshotManager.getInstance().backupBitmap = null
        CodeInfoProcess.instance = null
        stopKoin()
    }

    @Test
    fun theScannerServiceResultIntentIsStarted() {
        val app = RuntimeEnvironment.getApplication()
        var sentImage: File? = null
        val contact = Intent(Intent.ACTION_INSERT).putExtra("name", "John Doe")
        val scanner = Messenger(Handler(Looper.getMainLooper()) { message: Message ->
            val request = message.obj as Intent
            sentImage = File(app.filesDir, request.data!!.lastPathSegment!!)
            assertTrue(request.hasExtra("ResultReceiver"))
            // the copy sent on loses its binder in Robolectric's Parcel: answer through the original
            val receiver = CodeInfoProcess.getInstance().resultReceiver
            val result = Intent(contact).putExtra("qrcodetype", "CONTACT")
            receiver.send(121, Bundle().apply { putParcelable("ResultIntent", result) })
            true
        })
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("com.huawei.scanner", "com.huawei.scanner.ScannerService"), scanner.binder
        )
        ScreenshotManager.getInstance().screenshotBitmap =
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

        controller = Robolectric.buildActivity(LoadingActivity::class.java).setup()
        val started = waitForStartedActivity(app)

        assertTrue(sentImage!!.name, sentImage!!.name == "ixbeto_codeScan_image.jpg")
        assertEquals(Intent.ACTION_INSERT, started.action)
        assertEquals("John Doe", started.getStringExtra("name"))
        assertTrue(controller!!.get().isFinishing)
    }

    private fun waitForStartedActivity(app: Application): Intent {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no activity started")
    }
}
