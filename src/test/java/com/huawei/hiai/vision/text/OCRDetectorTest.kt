package com.huawei.hiai.vision.text

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.test.core.app.ApplicationProvider
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.text.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OCRDetectorTest {
    @Test
    fun detectReadsTheTextOfThePicture() {
        val bitmap = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true }
        canvas.drawText("HELLO WORLD", 20f, 100f, paint)

        val result = Text()
        val code = OCRDetector(ApplicationProvider.getApplicationContext()).detect(VisionImage.fromBitmap(bitmap), result, null)

        assertEquals(0, code)
        assertTrue(result.value, result.value.contains("HELLO"))
        val line = result.blocks[0].textLines[0]
        assertTrue(line.lineRect.left < 100 && line.lineRect.bottom > 60)
    }
}
