package com.huawei.hiai.vision.text

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.test.core.app.ApplicationProvider
import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.text.Text
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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

        val done = CountDownLatch(1)
        var result: Text? = null
        val callback = object : VisionCallback<Text> {
            override fun onResult(text: Text) {
                result = text
                done.countDown()
            }

            override fun onError(errorCode: Int) = done.countDown()

            override fun onProcessing(progress: Float) = Unit
        }
        val code = OCRDetector(ApplicationProvider.getApplicationContext())
            .detect(VisionImage.fromBitmap(bitmap), Text(), callback)

        assertEquals(700, code)
        assertTrue(done.await(60, TimeUnit.SECONDS))
        val text = result!!
        assertTrue(text.value, text.value.contains("HELLO"))
        val line = text.blocks[0].textLines[0]
        assertTrue(line.lineRect.left < 100 && line.lineRect.bottom > 60)
    }
}
