package com.huawei.ixbeto.codescanbottomsheet

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import app.ixbeto.launch.IxbeToStartupInfo
import app.scanner.BitmapScanner
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.ixbeto.codescanbottomsheet.common.BaseQrCodePresenter
import com.huawei.ixbeto.reporter.QrCodeBigDataReporterImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun phoneTextAndWifiCodesShowTheirContentOnTheCard() {
        // Their card parsers read the content that the code's handler puts in the result intent (Wi-Fi: a WifiDataInfo).
        val scope = GlobalContext.get().createScope("page", named("QrCodeFragment"))
        try {
            val scanner = scope.get<BitmapScanner> { parametersOf(RuntimeEnvironment.getApplication()) }

            val phone = runBlocking { scanner.scanBitmap(picture("TEL:5551234"), Rect(0, 0, 240, 240)) }!!
            val text = runBlocking { scanner.scanBitmap(picture("just some words"), Rect(0, 0, 240, 240)) }!!
            val wifi = runBlocking { scanner.scanBitmap(picture("WIFI:S:Cafe;T:WPA;P:secret;;"), Rect(0, 0, 240, 240)) }!!

            assertEquals(listOf("tel", "5551234"), listOf(phone.renderInfo.typeTag, phone.renderInfo.contentList[0]))
            assertEquals(listOf("text", "just some words"), listOf(text.renderInfo.typeTag, text.renderInfo.contentList[0]))
            assertEquals(listOf("", "Network: Cafe", "Security: WPA"), wifi.renderInfo.contentList)
        } finally {
            scope.close()
        }
    }

    @Test
    fun theCodePagesPresenterReportsItsCardThroughTheSheetsReporter() {
        // The code page as the sheet gets it; its presenter takes ScanResultCallback from the started app's Koin.
        val presenter = GlobalContext.get().get<QrCodeFragment>().getController() as BaseQrCodePresenter
        GlobalContext.get().get<IxbeToStartupInfo>().triggerPackageName = "com.example"

        presenter.bigDataReporter.showScanResultCard("url")

        assertTrue(presenter.bigDataReporter is QrCodeBigDataReporterImpl)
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
