package app.screenshot

import android.graphics.Bitmap
import android.graphics.Color
import app.di2.ScreenshotManagerWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenCaptureTest {
    private val wrapper = ScreenshotManagerWrapper().apply {
        ScreenshotManager.instance = null
        setScreenShotManager(ScreenshotManager.getInstance())
    }

    @After
    fun tearDown() {
        System.clearProperty("start.screen")
        System.clearProperty("ixbeto.surfacecontrol")
        stopKoin()
    }

    @Test
    fun captureTakesWhatTheScreenShows() {
        val picture = File.createTempFile("screen", ".png")
        val red = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        FileOutputStream(picture).use { red.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("start.screen", picture.path)
        System.setProperty("ixbeto.surfacecontrol", "device.SurfaceControl")

        wrapper.startFullScreenMission()

        assertTrue(wrapper.waitForScreenShot())
        val shot = ScreenshotManager.getInstance().screenShotsBitmap.get()
        assertEquals(Color.RED, shot.getPixel(shot.width / 2, shot.height / 2))
        assertTrue(shot.width > 40)
    }

    @Test
    fun aPictureLargerThanTheScreenIsStillThereAfterRelease() {
        val big = Bitmap.createBitmap(2000, 3000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

        ScreenshotManager.getInstance().setHiVisionBitmap(big)
        ScreenshotManager.getInstance().release()

        val shot = ScreenshotManager.getInstance().screenShotsBitmap.get()
        assertEquals(Color.RED, shot.getPixel(shot.width / 2, shot.height / 2))
    }

    @Test
    fun noScreenGivesAFailedCapture() {
        System.setProperty("ixbeto.surfacecontrol", "device.SurfaceControl")

        wrapper.startFullScreenMission()

        assertFalse(wrapper.waitForScreenShot())
        assertFalse(ScreenshotManager.getInstance().screenShotsBitmap.isPresent)
    }
}
