package com.huawei.hag.abilitykit.proguard

import android.preference.PreferenceActivity
import com.huawei.ixbeto.hitouchsupport.setting.switcher.PersonalizeSwitch

/**
 * Makes the switch of the personalized settings page for a preference key; null for a key the page
 * holds no switch for.
 */
class SettingSwitchFactory(private val activity: PreferenceActivity) {
    fun create(key: String): SettingSwitch? = when (key) {
        "personalize_state" -> PersonalizeSwitch(activity)
        else -> null
    }
}
