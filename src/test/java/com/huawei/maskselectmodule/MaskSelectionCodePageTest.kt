package com.huawei.maskselectmodule

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.ixbeto.IxbeToMainActivity
import com.huawei.ixbeto.IxbeToService
import com.huawei.ixbeto.R
import com.huawei.ixbeto.codescanbottomsheet.QrCodeFragment
import com.huawei.scanner.networkmodule.grs.GrsProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The trigger over a screen that shows a QR code: the main screen's mask selects the code's area;
 * a drag of that selection goes, through the mask presenters, to the code page, which shows the
 * code's card.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MaskSelectionCodePageTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        listOf("start.screen", "ixbeto.surfacecontrol", "grs.com.huawei.scanner.HIVISION").forEach(System::clearProperty)
        clearRouteCache()
        stopKoin()
    }

    private fun clearRouteCache() =
        (GrsProcess::class.java.getDeclaredField("sCachedGrsMap").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()

    /** Lets the main looper and the background work run until [done], as on a device. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    private fun screenWithCode(content: String): File {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 480, 480)
        val screen = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 0 until 480) for (y in 0 until 480) if (matrix[x, y]) screen.setPixel(300 + x, 600 + y, Color.BLACK)
        return File.createTempFile("screen", ".png").also { f -> FileOutputStream(f).use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun awaitStartedActivity(): Intent? {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun aSelectionDraggedOnTheMaskShowsTheCodesCardOnTheCodePage() {
        System.setProperty("start.screen", screenWithCode("https://example.org/menu").path)
        System.setProperty("ixbeto.surfacecontrol", "device.SurfaceControl")
        System.setProperty("grs.com.huawei.scanner.HIVISION", "dra@localhost:8080")
        clearRouteCache()
        val consent = Bundle().apply { putBoolean("key_ixbeto_oobe_switch", true) }
        app.contentResolver.call(
            Uri.parse("content://com.huawei.ixbeto.IxbeToOobeProvider"), "updatePrivacyAgreementState", null, consent
        )
        val trigger = Intent(app, IxbeToService::class.java).putExtra("pkgName", "com.example")
        Robolectric.buildService(IxbeToService::class.java, trigger).create().startCommand(0, 1)
        val controller = Robolectric.buildActivity(IxbeToMainActivity::class.java, awaitStartedActivity()).setup()
        try {
            val activity = controller.get()
            idleUntil { activity.supportFragmentManager.fragments.any { it is QrCodeFragment && it.view != null } }
            val page = activity.supportFragmentManager.fragments.filterIsInstance<QrCodeFragment>().single()

            // The mask's selection box stands on the code; the user drags its top-left corner out.
            val mask = activity.findViewById<View>(R.id.ocr_select_content)
            touch(mask, MotionEvent.ACTION_DOWN, 122f, 143f)
            touch(mask, MotionEvent.ACTION_MOVE, 100f, 120f)
            touch(mask, MotionEvent.ACTION_MOVE, 90f, 110f)
            touch(mask, MotionEvent.ACTION_UP, 90f, 110f)
            val card = page.requireView().findViewById<View>(R.id.qr_code_result_card)
            idleUntil { card.visibility == View.VISIBLE }

            assertEquals(View.VISIBLE, card.visibility)
            assertEquals(
                "https://example.org/menu",
                page.requireView().findViewById<TextView>(R.id.qr_code_primary_content).text.toString()
            )
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
