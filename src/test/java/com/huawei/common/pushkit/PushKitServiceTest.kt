package com.huawei.common.pushkit

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.huawei.hms.push.HmsMessageService
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push message becomes a notification only with consent, the push switch on and child mode off.
 */
@RunWith(RobolectricTestRunner::class)
class PushKitServiceTest {
    private val message = """{"deeplink":"https://example.com/offer","title":"Sale","content":"Half price today"}"""

    @Before
    fun setUp() {
        PreferenceUtil.writeString("AREA_PREFERENCE_CURRENT_AGREE_AREA", "CN")
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun messageWithConsentIsShown() {
        deliver()
        val shown = notifications()
        assertEquals(1, shown.size)
        assertEquals("Sale", shown[0].extras.getString("android.title"))
    }

    @Test
    fun messageIsDroppedWhenThePushSwitchIsOff() {
        PreferenceUtil.writeBoolean("push_checkbox_status", false)
        deliver()
        assertEquals(0, notifications().size)
    }

    @Test
    fun messageIsDroppedInChildMode() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().contentResolver, "childmode_status", 1)
        deliver()
        assertEquals(0, notifications().size)
    }

    private fun deliver() {
        val intent = Intent(HmsMessageService.ACTION_MESSAGING_EVENT).putExtra(HmsMessageService.EXTRA_MESSAGE_DATA, message)
        Robolectric.buildService(PushKitService::class.java, intent).create().startCommand(0, 1)
    }

    private fun notifications(): List<android.app.Notification> {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The service posts from its IO scope: wait for it, at most two seconds.
        val deadline = System.currentTimeMillis() + 2000
        while (shadowOf(manager).allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        return shadowOf(manager).allNotifications
    }
}
