package com.huawei.scanner.qrcodemodule.presenter

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import codescan.view.Recognizer
import com.google.gson.Gson
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.scanner.codescanmodule.bean.HiCodeCodeInfo
import com.huawei.scanner.codescanmodule.utils.ThirdPartyCodeInfoResultConverter
import com.huawei.scanner.qrcodemodule.presenter.factories.InfoHandlerFactory
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The intent that each kind of code builds, from a picture of the code through the program's
 * recognizer (engine, InfoHandlerFactory and the handler of its kind).
 */
@RunWith(RobolectricTestRunner::class)
class QrCodeIntentTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun linkOpensTheResultScreenWithTheLink() {
        val intent = intentOf("https://example.com/a?b=1")
        assertEquals("com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity", intent.component?.className)
        assertEquals("url", intent.getStringExtra("qrcodeMode"))
        assertEquals("https://example.com/a?b=1", intent.getStringExtra("result_content"))
        // the scan's status, where the result screen's fragments read it
        val status = intent.getBundleExtra("scanQrCodeStatus_bundle")?.getParcelable<CodeScanStatus>("scanQrCodeStatus")
        assertEquals(122, status?.thirdRequest)
    }

    @Test
    fun accountLoginLinkGoesToTheAccountAppWhenItIsInstalled() {
        val accountApp = PackageInfo().apply {
            packageName = "com.huawei.hwid"
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(accountApp)
        val intent = intentOf("http://localhost:8080/account/login?session=42")
        assertEquals("com.huawei.intent.action.QRCODE", intent.action)
        assertEquals("com.huawei.hwid", intent.`package`)
    }

    @Test
    fun marketLinkGoesToTheStore() {
        val intent = intentOf("market://details?id=org.example.app")
        assertEquals("market://details?id=org.example.app", intent.dataString)
    }

    @Test
    fun esimCodeGoesToTheEsimManagerWhenTheDeviceHasAnEuicc() {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.setSystemFeature(PackageManager.FEATURE_TELEPHONY_EUICC, true)
        packageManager.installPackage(PackageInfo().apply {
            packageName = "com.huawei.esimmanager"
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.esimmanager" }
        })
        val intent = intentOf("LPA:1\$smdp.example.com\$ACT-42")
        assertEquals("com.huawei.esimmanager.action.CHECK_ADD_PROFILE", intent.action)
        assertEquals("com.huawei.esimmanager", intent.`package`)
        assertEquals("LPA:1\$smdp.example.com\$ACT-42", intent.getStringExtra("esim_text_value"))
    }

    @Test
    fun appRouterCodeGoesToTheSystemAppRouterAndIsMarkedUnsupportedWithoutIt() {
        val intent = intentOf("AS=AppRouter&TP=APP&pkg=org.example")
        assertEquals("com.huawei.systemserver.approuterservice.ArsTipsActivity", intent.component?.className)
        assertEquals("AS=AppRouter&TP=APP&pkg=org.example", intent.getStringExtra("message"))
        assertEquals("none", intent.getStringExtra("result"))
    }

    @Test
    fun contactCardInsertsAContact() {
        val intent = intentOf("MECARD:N:Doe,John;TEL:5551234;EMAIL:j@example.com;;")
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("John Doe", intent.getStringExtra("name"))
        assertEquals("5551234", intent.getStringExtra("phone"))
        assertEquals("j@example.com", intent.getStringExtra("email"))
    }

    @Test
    fun eventInsertsACalendarEntry() {
        val intent = intentOf("BEGIN:VEVENT\r\nSUMMARY:Meet\r\nDTSTART:20260101T100000Z\r\nDTEND:20260101T110000Z\r\nEND:VEVENT")
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Meet", intent.getStringExtra("title"))
        assertEquals(1767261600000L, intent.getLongExtra("beginTime", 0))
        assertEquals(1767265200000L, intent.getLongExtra("endTime", 0))
    }

    @Test
    fun smsComposesToTheNumberWithTheBody() {
        val intent = intentOf("SMSTO:5551234:hello there")
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("smsto:5551234", intent.dataString)
        assertEquals("hello there", intent.getStringExtra("sms_body"))
    }

    @Test
    fun phoneNumberOpensTheResultScreen() {
        val intent = intentOf("TEL:5551234")
        assertEquals("tel", intent.getStringExtra("qrcodeMode"))
        assertEquals("5551234", intent.getStringExtra("result_content"))
    }

    @Test
    fun mailComposesToTheAddress() {
        val intent = intentOf("MATMSG:TO:a@example.com;SUB:Hi;BODY:Text;;")
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:a@example.com", intent.dataString)
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun placeOpensTheMap() {
        val intent = intentOf("geo:48.85,2.35")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("geo", intent.getStringExtra("qrcodeMode"))
        assertEquals("geo", intent.data?.scheme)
    }

    @Test
    fun placeOpensTheMapAtItsLatitudeAndLongitude() {
        // the second code, with a parameter after ';', is read as a URI
        val places = listOf(intentOf("geo:48.85,2.35").dataString, intentOf("geo:48.85,2.35;u=35").dataString)
        assertEquals(listOf("geo: 48.85,2.35", "geo: 48.85,2.35"), places)
    }

    @Test
    fun bookBarcodeIsReadAsAnIsbn() {
        val intent = intentOf("9780306406157", BarcodeFormat.EAN_13)
        assertEquals("ISBN", intent.getStringExtra("qrcodetype"))
        assertEquals("9780306406157", intent.getStringExtra("result_content"))
    }

    @Test
    fun wifiCodeOpensTheResultScreenWithTheNetwork() {
        val intent = intentOf("WIFI:S:Cafe;T:WPA;P:secret;;")
        assertEquals("wifi", intent.getStringExtra("qrcodeMode"))
        val network = intent.getParcelableExtra<WifiDataInfo>("result_content")
        assertEquals("Cafe", network?.ssid)
        assertEquals("secret", network?.password)
        assertEquals("WPA", network?.security)
    }

    @Test
    fun productBarcodeOutsideTheChineseZoneOpensTheTextScreen() {
        val intent = intentOf("4006381333931", BarcodeFormat.EAN_13)
        assertEquals("text", intent.getStringExtra("qrcodeMode"))
        assertEquals("4006381333931", intent.getStringExtra("result_content"))
    }

    @Test
    fun plainTextOpensTheResultScreenWithTheText() {
        val intent = intentOf("just some words")
        assertEquals("text", intent.getStringExtra("qrcodeMode"))
        assertEquals("just some words", intent.getStringExtra("result_content"))
    }

    /** A one-hop code (the scan kit's multi-functional type) on a Harmony device in the Chinese zone. */
    @Test
    fun oneHopCodeStartsTheTriggerServiceWithTheCodeAsItsUrlRecord() {
        val device = mapOf("ro.config.hw_optb" to "156", "hw_sc.build.os.enable" to "true", "ro.product.os.brand" to "harmony")
        device.forEach { (key, value) -> System.setProperty(key, value) }
        try {
            val intent = scanKitIntentOf("https://hop.example.com/t", HmsScanBase.MULTI_FUNCTIONAL_SCAN_TYPE)
            assertEquals("harmony_text", intent?.getStringExtra("qrcodeMode"))
            val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            assertEquals(ComponentName("com.huawei.onehopsvchost", "com.huawei.onehopsvchost.TriggerService"), service.component)
            assertEquals("com.huawei.aa.action.trigger", service.action)
            assertArrayEquals(byteArrayOf(-17, 1, 1, 13, 25) + "https://hop.example.com/t".toByteArray(), service.getByteArrayExtra("ExtraInfo"))
        } finally {
            device.keys.forEach { System.clearProperty(it) }
        }
    }

    /** An applet code (the scan kit's applet type) outside the Chinese zone opens its link's result screen. */
    @Test
    fun appletCodeOpensTheLinkResultScreen() {
        val intent = scanKitIntentOf("https://mp.example.com/a/42", HmsScanBase.WX_SCAN_TYPE)
        assertEquals("url", intent?.getStringExtra("qrcodeMode"))
        assertEquals("https://mp.example.com/a/42", intent?.getStringExtra("result_content"))
    }

    /** A code that the camera app hands over (its text, type and box: 30x40 at 10,20) keeps its box on the intent. */
    @Test
    fun theCamerasCodeKeepsItsBoxOnTheIntent() {
        val code = Gson().fromJson("{\"text\":\"TEL:5551234\",\"type\":11,\"box\":{\"x\":10,\"y\":20,\"width\":30,\"height\":40}}", HiCodeCodeInfo::class.java)
        val info = ThirdPartyCodeInfoResultConverter().convertSingleResult(code)
        val status = GlobalContext.get().get<CodeScanStatus>()
        val intent = runBlocking { InfoHandlerFactory.createInfoHandler(info.type, info, info.positionRect, info.barcodeFormat, status)?.handle() }
        assertEquals(Rect(10, 20, 40, 60), intent?.getParcelableExtra<Rect>("QrcodeRect"))
    }

    /** The symbologies that only the vendor's scan kit reads: its result item through the program's converter and handlers, on the code page's status. */
    private fun scanKitIntentOf(content: String, scanType: Int): Intent? {
        val info = ThirdPartyCodeInfoResultConverter().convertScanKitResultItem(HmsScan(content, scanType, Rect(0, 0, 100, 100), 1.0))
        val status = GlobalContext.get().get<CodeScanStatus>().apply { thirdRequest = 122 }
        return runBlocking { InfoHandlerFactory.createInfoHandler(info.type, info, info.positionRect, info.barcodeFormat, status)?.handle() }
    }

    private fun intentOf(content: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): Intent {
        val recognizer = GlobalContext.get().get<Recognizer>()
        val result = runBlocking { recognizer.startRecognize(picture(content, format), Rect(), false) }
        return result!!.resultData.getParcelable("ResultIntent")!!
    }

    private fun picture(content: String, format: BarcodeFormat): Bitmap {
        val width = if (format == BarcodeFormat.QR_CODE) 240 else 400
        val height = 240
        val matrix = MultiFormatWriter().encode(content, format, width, height)
        val picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) {
            for (y in 0 until height) {
                picture.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return picture
    }
}
