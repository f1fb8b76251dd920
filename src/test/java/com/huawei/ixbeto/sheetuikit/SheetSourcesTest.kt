package com.huawei.ixbeto.sheetuikit

import android.graphics.Bitmap
import android.graphics.Color
import app.detection.ScanResultProvider
import app.screenshot.ScreenshotManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.ixbeto.ocrmodule.pictureAnalyzeModule
import com.huawei.scanner.codescanmodule.ScanEngine
import com.huawei.scanner.codescanmodule.ScanKitEngine
import com.huawei.scanner.codescanmodule.di.codeEngineModule
import kotlinx.coroutines.runBlocking
import ocr.source.BitmapSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SheetSourcesTest {
    @Test
    fun qrCodeOnTheScreenPictureComesBackAsTheSheetsCodeItem() = runBlocking {
        val matrix = QRCodeWriter().encode("https://example.com/sheet", BarcodeFormat.QR_CODE, 300, 300)
        val screen = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) {
            for (y in 0 until 300) {
                screen.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        // The screen capture hands its picture to the ScreenshotManager; the sheet reads it from there.
        ScreenshotManager.getInstance().setHiVisionBitmap(screen)
        // As ixbeToSheetUiContentModule binds the sheet's picture source and qrcodeModule the engine
        // (both still out of the build).
        loadKoinModules(listOf(codeEngineModule, pictureAnalyzeModule, module {
            single<BitmapSource> { BitmapCaptureImpl(androidContext()) }
            factory<ScanEngine> { ScanKitEngine() }
        }))
        val koin = GlobalContext.get()
        // The service starts the analysis when it is triggered.
        koin.get<ScanResultProvider>().prepare()

        val result = OcrResultCaptureImpl().loadData()

        assertTrue(result.hasQrCode())
        val codeItem = result.qrItem!!
        assertTrue(codeItem.isQrCode)
        assertEquals(1, result.items!!.count { it.isQrCode })
    }
}
