package com.huawei.scanner.codescanmodule

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions
import com.huawei.scanner.codescanmodule.entities.UriInfo
import com.huawei.scanner.codescanmodule.utils.ThirdPartyCodeInfoResultConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CodeDecodeTest {
    @Test
    fun qrCodeOnThePictureGivesItsUrl() {
        val matrix = QRCodeWriter().encode("https://example.com/item?id=7", BarcodeFormat.QR_CODE, 240, 240)
        val picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) {
            for (y in 0 until 240) {
                picture.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        val options = HmsScanFrameOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE).create()
        val scans = ScanUtil.decode(ApplicationProvider.getApplicationContext(), HmsScanFrame(picture), options).hmsScans

        val info = ThirdPartyCodeInfoResultConverter().convertScanKitResultItem(scans[0])

        assertTrue(info is UriInfo)
        assertEquals("https://example.com/item?id=7", (info as UriInfo).uri)
        assertTrue(info.positionRect!!.width() > 0)
    }
}
