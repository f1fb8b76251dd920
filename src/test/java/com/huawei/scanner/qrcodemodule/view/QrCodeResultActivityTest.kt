package com.huawei.scanner.qrcodemodule.view

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import codescan.view.Recognizer
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.scanner.qrcodemodule.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWifiManager
import org.robolectric.shadows.ShadowLooper

/**
 * The code result screen as the start command opens it: `qrcodeMode` picks the link fragment, which
 * shows the decoded link, and its copy button puts the link on the clipboard; a phone number's
 * screen saves it as a new contact, a text's copies it; a Wi-Fi code's screen connects to its network.
 */
@RunWith(RobolectricTestRunner::class)
class QrCodeResultActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun linkModeShowsTheLinkAndCopiesIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent(context, QrCodeResultActivity::class.java)
            .putExtra("qrcodeMode", "url")
            .putExtra("result_content", "https://example.com/a")
        val controller = Robolectric.buildActivity(QrCodeResultActivity::class.java, intent).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()

        assertEquals("https://example.com/a", activity.findViewById<TextView>(R.id.detail_content).text.toString())
        activity.findViewById<View>(R.id.copy_button).performClick()
        ShadowLooper.idleMainLooper()

        val clipboard = context.getSystemService(ClipboardManager::class.java)
        assertEquals("https://example.com/a", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // the screen is closed, as the user would, so that the process-wide activity list is left as found
        controller.pause().stop().destroy()
    }

    @Test
    fun phoneModeSavesTheNumberAsAContactAndTextModeCopiesTheText() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val tel = Robolectric.buildActivity(QrCodeResultActivity::class.java, Intent(context, QrCodeResultActivity::class.java)
            .putExtra("qrcodeMode", "tel").putExtra("result_content", "5551234")).setup()
        ShadowLooper.idleMainLooper()
        assertEquals("5551234", tel.get().findViewById<TextView>(R.id.detail_description).text.toString())
        shadowOf(tel.get()).clickMenuItem(R.string.pickerNewContactHeader)
        val contact = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, contact.action)
        assertEquals("5551234", contact.getStringExtra("phone"))
        tel.pause().stop().destroy()

        val text = Robolectric.buildActivity(QrCodeResultActivity::class.java, Intent(context, QrCodeResultActivity::class.java)
            .putExtra("qrcodeMode", "text").putExtra("result_content", "some words")).setup()
        ShadowLooper.idleMainLooper()
        shadowOf(text.get()).clickMenuItem(R.string.continue_copy)
        ShadowLooper.idleMainLooper()
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        assertEquals("some words", clipboard.primaryClip!!.getItemAt(0).text.toString())
        text.pause().stop().destroy()
    }

    @Test
    @Config(shadows = [HotspotOffWifiManager::class])
    fun wifiCodeScreenConnectAddsTheNetworkAndOpensTheWifiSettings() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val wifiManager = context.getSystemService(WifiManager::class.java)
        wifiManager.setWifiEnabled(true)
        // the intent that the program's recognizer builds from a picture of the code
        val recognizer = GlobalContext.get().get<Recognizer>()
        val result = runBlocking { recognizer.startRecognize(picture("WIFI:S:Cafe;T:WPA;P:secret;;"), Rect(), false) }
        val intent = result!!.resultData.getParcelable<Intent>("ResultIntent")!!
        val controller = Robolectric.buildActivity(QrCodeResultActivity::class.java, intent).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()

        activity.findViewById<View>(R.id.btnConnect).performClick()
        ShadowLooper.idleMainLooper()

        val network = wifiManager.configuredNetworks.single()
        assertEquals("\"Cafe\"", network.SSID)
        assertEquals("\"secret\"", network.preSharedKey)
        assertEquals("com.android.settings.wifi.WifiSettings", shadowOf(context).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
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

/** The device's Wi-Fi with its hotspot off (Robolectric's WifiManager answers state 0 for it). */
@Implements(WifiManager::class)
class HotspotOffWifiManager : ShadowWifiManager() {
    @Implementation
    protected fun getWifiApState(): Int = WIFI_AP_STATE_DISABLED

    private companion object {
        const val WIFI_AP_STATE_DISABLED = 11
    }
}
