package com.huawei.ixbeto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import app.di2.ActivityComponentBase
import app.di2.ServiceComponentBase
import com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity
import com.huawei.scanner.networkmodule.grs.GrsProcess
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class IxbeToServiceTest {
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

    /** Starts the trigger as the system does and returns the activity it opened, if any. */
    private fun trigger(sheetContentId: Int = -1): Intent? {
        startTrigger(sheetContentId)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    private fun startTrigger(sheetContentId: Int = -1): IxbeToService {
        val intent = Intent(app, IxbeToService::class.java)
            .putExtra("pkgName", "com.example")
            .putExtra("sheet_content_id", sheetContentId)
        return Robolectric.buildService(IxbeToService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun guardedEndsStopTheTriggerAsTheCodeSays() {
        val resolver = app.contentResolver
        Settings.Secure.putString(resolver, "ixbeto_enabled", "1")

        // In the start-up guide nothing fires: no screen and no toast.
        Settings.Global.putInt(resolver, "device_provisioned", 0)
        assertNull(trigger())
        assertNull(ShadowToast.getLatestToast())
        Settings.Global.putInt(resolver, "device_provisioned", 1)

        // One-hand mode: its toast, and the trigger stops.
        Settings.Global.putString(resolver, "single_hand_mode", "left")
        assertNull(trigger())
        assertEquals(app.getString(R.string.single_hand_mode), ShadowToast.getTextOfLatestToast())
        Settings.Global.putString(resolver, "single_hand_mode", "")

        // Area Europe with the shopping sheet (3): its toast, and the trigger stops.
        PreferenceUtil.writeString("AREA_PREFERENCE_CURRENT_AGREE_AREA", "EU")
        assertNull(trigger(sheetContentId = 3))
        assertEquals(
            app.getString(com.huawei.scanner.common.R.string.not_support_europe_shopping),
            ShadowToast.getTextOfLatestToast()
        )
    }

    /** Waits, as the system would, for the screen that the trigger's background work opens. */
    private fun awaitStartedActivity(): Intent? {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun afterConsentThroughTheOobeProviderTheTriggerEndsOnTheMainScreen() {
        val picture = File.createTempFile("screen", ".png")
        val white = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        FileOutputStream(picture).use { white.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("start.screen", picture.path)
        System.setProperty("ixbeto.surfacecontrol", "device.SurfaceControl")
        // The route names its serving region: dra, the area (HK) of this device's country.
        System.setProperty("grs.com.huawei.scanner.HIVISION", "dra@localhost:8080")
        clearRouteCache()

        // A fresh device: the privacy check opens the first-run screen.
        startTrigger()
        assertEquals(IxbeToStartActivity::class.java.name, awaitStartedActivity()?.component?.className)

        // The user's consent, through the program's own provider call.
        val consent = Bundle().apply { putBoolean("key_ixbeto_oobe_switch", true) }
        app.contentResolver.call(
            Uri.parse("content://com.huawei.ixbeto.IxbeToOobeProvider"), "updatePrivacyAgreementState", null, consent
        )

        // The analytics reporter waits for the main screen's report initializer.
        val reporter = KoinJavaComponent.get<HiAnalyticsReporterManager>(HiAnalyticsReporterManager::class.java)
        assertFalse(reporter.isInitialized)
        val service = startTrigger()
        val main = awaitStartedActivity()
        assertNotNull(main)
        assertEquals(IxbeToMainActivity::class.java.name, main!!.component?.className)
        val controller = Robolectric.buildActivity(IxbeToMainActivity::class.java, main).setup()
        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
        // The screen's report initializer, told of the consent, sets the reporter up.
        repeat(100) {
            if (!reporter.isInitialized) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
        assertTrue(reporter.isInitialized)
        // The trigger has the quick-app engine initialised (FastViewEngineWrapper).
        assertTrue(ShadowLog.getLogs().any { it.tag.endsWith("FastViewEngineWrapper") })
        // The Hilt bases inject the service and the screen through the application's one component.
        assertTrue(service.injected && service.generatedComponent() is ServiceComponentBase)
        assertTrue(controller.get().injected && controller.get().generatedComponent() is ActivityComponentBase)
        controller.pause().stop().destroy()
    }
}
