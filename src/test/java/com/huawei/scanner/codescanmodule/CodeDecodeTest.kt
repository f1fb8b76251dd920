package com.huawei.scanner.codescanmodule

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.scanner.codescanmodule.entities.UriInfo
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Code decoding on the started application: the CodeScanEngine of its Koin graph, on ScanKitEngine
 * and the scan kit's ScanUtil.decode, reads the code on a picture, as a bitmap and as an NV21 frame.
 */
@RunWith(RobolectricTestRunner::class)
class CodeDecodeTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun qrCodeOnThePictureGivesItsUrl() {
        val size = 240
        val matrix = QRCodeWriter().encode("https://example.com/item?id=7", BarcodeFormat.QR_CODE, size, size)
        val picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val nv21 = ByteArray(size * size * 3 / 2) { 128.toByte() }
        for (x in 0 until size) {
            for (y in 0 until size) {
                picture.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
                nv21[y * size + x] = if (matrix[x, y]) 0 else 255.toByte()
            }
        }
        val engine = GlobalContext.get().get<CodeScanEngine>()
        engine.setScanEngineConfig(ScanEngineConfig.Builder().buildBitmapScanDefaultConfig())

        val fromBitmap = engine.bitmapScan(picture)
        val fromFrame = engine.byteArrayScan(nv21, size, size, CodeFilterConfig.Builder().defaultBuild())

        listOf(fromBitmap, fromFrame).forEach { result ->
            assertEquals(1, result.codeNum)
            val info = result.codeScanInfo.single() as UriInfo
            assertEquals("https://example.com/item?id=7", info.uri)
            assertTrue(info.positionRect!!.width() > 0)
        }
    }
}
