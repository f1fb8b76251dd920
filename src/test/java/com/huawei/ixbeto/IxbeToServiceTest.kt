package com.huawei.ixbeto

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IxbeToServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Starts the trigger as the system does and returns the activity it opened, if any. */
    private fun trigger(sheetContentId: Int = -1): Intent? {
        val intent = Intent(app, IxbeToService::class.java)
            .putExtra("pkgName", "com.example")
            .putExtra("sheet_content_id", sheetContentId)
        Robolectric.buildService(IxbeToService::class.java, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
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
}
