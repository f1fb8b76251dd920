/*
 * Binds the screenshot recommend switch on a settings screen. bindPreference keeps the matching
 * SwitchPreference and attaches a listener, and each Boolean toggle is written to shared
 * preferences before it is reported. release puts the stored flag back on the switch, treating a
 * missing value as on, and isNeedBlock always returns false.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend

import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.SwitchPreference
import com.huawei.hag.abilitykit.proguard.RecommendSwitch
import com.huawei.hag.abilitykit.proguard.SharedPrefUtil
import com.huawei.hag.abilitykit.proguard.ScreenshotDataReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScreenshotSwitch(private val activity: PreferenceActivity) : RecommendSwitch, KoinComponent {
    private var preference: SwitchPreference? = null

    override fun bindPreference() {
        val preference = activity.findPreference("screenshot_recommend")
        if (preference is SwitchPreference) {
            this.preference = preference
        }
        // With no SwitchPreference found, the field stays null and no listener is set.
        bindChangeListener()
    }

    override fun release() {
        val preference = activity.findPreference("screenshot_recommend") as SwitchPreference
        preference?.isChecked = SharedPrefUtil.getBoolean(activity, "is_ixbeto_screenshot_recommend_open", true)
    }

    override fun isNeedBlock(): Boolean = false

    private fun bindChangeListener() {
        preference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    // The reporter is injected lazily inside the listener, so it is resolved only
                    // when a Boolean change is reported.
                    val reporter by inject<ScreenshotDataReporter>()
                    SharedPrefUtil.putBoolean(activity, "is_ixbeto_screenshot_recommend_open", newValue)
                    reporter.reportSwitchChanged(newValue)
                }
                // Returning true lets the framework show the new value whatever its type.
                true
            }
    }

    override val key: String
        get() = "screenshot_recommend"
}
