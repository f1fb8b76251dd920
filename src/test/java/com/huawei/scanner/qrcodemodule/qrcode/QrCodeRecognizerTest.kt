package com.huawei.scanner.qrcodemodule.qrcode

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import codescan.view.Recognizer
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrCodeRecognizerTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theRoutedRecognizerReadsTheCodeOnThePicture() {
        val recognizer = GlobalContext.get().get<Recognizer>()

        val result = runBlocking { recognizer.startRecognize(picture("WIFI:S:home;T:WPA;P:secret;;"), Rect(), false) }

        val intent = result!!.resultData.getParcelable<Intent>("ResultIntent")!!
        println("INTENT " + intent + " extras " + intent.extras?.keySet()?.map { it + "=" + intent.extras?.get(it) })
        assertEquals("wifi", intent.getStringExtra("qrcodeMode"))
    }

    private fun picture(content: String): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240)
        val picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) {
            for (y in 0 until 240) {
                picture.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return picture
    }
}
