package com.huawei.ixbeto.codescanbottomsheet

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import app.scanner.BitmapScanner
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeSheetPageTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theCodePageReadsTheCodeInTheSelectionAsItsCard() {
        // The code page's scope, as QrCodeFragment opens it, from the routed QrCodeBottomSheetModuleFetcher.
        val scope = GlobalContext.get().createScope("page", named("QrCodeFragment"))
        try {
            val scanner = scope.get<BitmapScanner> { parametersOf(RuntimeEnvironment.getApplication()) }

            val qrCode = runBlocking { scanner.scanBitmap(picture("https://example.org/menu"), Rect(0, 0, 240, 240)) }!!

            assertEquals("url", qrCode.renderInfo.typeTag)
            assertEquals("https://example.org/menu", qrCode.renderInfo.contentList[0])
        } finally {
            scope.close()
        }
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
