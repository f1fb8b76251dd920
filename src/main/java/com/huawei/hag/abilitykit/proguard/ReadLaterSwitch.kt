package com.huawei.hag.abilitykit.proguard

import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.SwitchPreference
import com.huawei.scanner.basicmodule.util.basic.ConstantValue

/**
 * The "Save to Read later" recommendation switch, stored under its key with the app's switches.
 */
class ReadLaterSwitch(private val activity: PreferenceActivity) : RecommendSwitch {
    override val key: String
        get() = ConstantValue.READ_LATER_KEY

    override fun bindPreference() {
        (activity.findPreference(key) as? SwitchPreference)?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    SharedPrefUtil.putBoolean(activity, key, newValue)
                }
                true
            }
    }

    override fun isNeedBlock(): Boolean = false

    override fun release() {
        (activity.findPreference(key) as? SwitchPreference)?.isChecked = SharedPrefUtil.getBoolean(activity, key, true)
    }
}
