package com.huawei.ixbeto.translatemodule.model

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The scroll translation's first screen, from the long screenshot that the system's multi
 * screenshot hands over, through the picture translation module that the app loads.
 */
@RunWith(RobolectricTestRunner::class)
class LongScreenshotBitmapProcessTest {
    @Test
    fun theFirstScreenIsTheLongScreenshotBelowTheStatusBarOneScreenHigh() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val statusBar = ScreenUtil.getStatusBarHeight(context)
        val screen = ScreenUtil.getScreenHeight(context)
        val long = Bitmap.createBitmap(40, statusBar + screen + 500, Bitmap.Config.ARGB_8888)
        long.eraseColor(Color.BLUE)
        for (y in 0 until statusBar) {
            for (x in 0 until long.width) long.setPixel(x, y, Color.RED)
        }
        val png = ByteArrayOutputStream().also { long.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val uri = Uri.parse("content://com.huawei.HwMultiScreenShot.provider/long.png")
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(png))
        val process = GlobalContext.get().get<LongScreenshotBitmapProcess>()

        val shown = process.getScrollTranslateFirstShowBitmap(Intent().setData(uri))!!

        assertEquals(screen, shown.height)
        assertEquals(Color.BLUE, shown.getPixel(0, 0))
        // a picture that another app hands over is not taken
        val other = Uri.parse("content://com.example.files/long.png")
        shadowOf(context.contentResolver).registerInputStream(other, ByteArrayInputStream(png))
        assertNull(GlobalContext.get().get<LongScreenshotBitmapProcess>()
            .getScrollTranslateFirstShowBitmap(Intent().setData(other)))
    }
}
