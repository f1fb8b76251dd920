package com.huawei.ixbeto.settings

import android.preference.SwitchPreference
import android.widget.TextView
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.setting.AboutActivity
import com.huawei.ixbeto.hitouchsupport.setting.SettingFragment
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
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
 * The settings page shows its preference screen with the service switch on (no system setting
 * turns it off); its About entry opens the About page, which shows the app's version and the
 * device UUID.
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun settingsShowTheSwitchAndOpenAbout() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val fragment = settings.get().fragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        assertTrue((fragment.findPreference("ixbeto_state") as SwitchPreference).isChecked)

        val about = fragment.findPreference("about")
        about.onPreferenceClickListener.onPreferenceClick(about)
        val intent = shadowOf(settings.get()).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, intent.component!!.className)

        PreferenceUtil.writeString("deviceUuid", "uuid-1")
        val page = Robolectric.buildActivity(AboutActivity::class.java, intent).setup()
        assertEquals("1.0", page.get().findViewById<TextView>(R.id.app_version_name).text.toString())
        assertEquals("UUID uuid-1", page.get().findViewById<TextView>(R.id.about_uuid).text.toString())
        page.destroy()
        settings.destroy()
    }

    @Test
    fun turningTheServiceOffForgetsTheDeviceUuidAndTheImprovementConsent() {
        PreferenceUtil.writeString("deviceUuid", "uuid-1")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val fragment = settings.get().fragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        fragment.improvementSwitch.isChecked = true

        val service = fragment.ixbetoStateSwitch
        assertTrue(service.onPreferenceChangeListener.onPreferenceChange(service, false))
        assertEquals("", PreferenceUtil.readString("deviceUuid", ""))
        assertFalse(fragment.improvementSwitch.isChecked)
        settings.destroy()
    }
}
