package com.huawei.ixbeto.hitouchsupport.setting

import android.os.Looper
import android.preference.SwitchPreference
import android.widget.ListView
import com.huawei.hag.abilitykit.proguard.SettingsHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The recommendation settings screen, with its switches from settingsModule: the screenshot switch
 * starts on, and a tap turns it off where the screenshot scenario analysis reads it.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tapTurnsTheScreenshotRecommendationOff() {
        val controller = Robolectric.buildActivity(RecommendActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val screenshot = activity.findPreference("screenshot_recommend") as SwitchPreference
        assertTrue(screenshot.isChecked)
        val list = activity.findViewById<ListView>(android.R.id.list)
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) === screenshot }
        list.performItemClick(null, position, list.adapter.getItemId(position))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screenshot.isChecked)
        assertEquals(false, SettingsHelper.getBoolean(activity, "is_ixbeto_screenshot_recommend_open", true))
        controller.pause().stop().destroy()
    }
}
